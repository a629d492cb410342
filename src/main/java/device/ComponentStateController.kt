package device

import domain.ComponentState

/** Reads and sets the enabled state of this app's own components, by class name. */
interface ComponentStateController {
    suspend fun getComponentState(componentName: String): ComponentState

    fun setComponentEnabled(targetActivity: String, enabled: Boolean)
}
