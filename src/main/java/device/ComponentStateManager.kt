/*
 * Reads and changes whether components in the app's own package are enabled, using PackageManager.
 * Both methods turn a bare class name into a ComponentName under the context's package. The read
 * runs on the IO dispatcher and maps the platform's integer states onto ComponentState, while the
 * write is a direct call on the caller's thread.
 */
package device

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import domain.ComponentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ComponentStateManager(
    private val context: Context,
    private val packageManager: PackageManager,
) : ComponentStateController {

    override suspend fun getComponentState(componentName: String): ComponentState {
        return withContext(Dispatchers.IO) {
            // Only the default, enabled and disabled constants map to a ComponentState; any other
            // value, such as disabled-user, throws IllegalStateException through error().
            when (val state = packageManager.getComponentEnabledSetting(createComponentName(componentName))) {
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> ComponentState.DEFAULT
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> ComponentState.ENABLED
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED -> ComponentState.DISABLED
                else -> error("Unexpected state: $state")
            }
        }
    }

    /**
     * Only ever writes the enabled or disabled state and never restores the default one.
     */
    override fun setComponentEnabled(targetActivity: String, enabled: Boolean) {
        packageManager.setComponentEnabledSetting(
            createComponentName(targetActivity),
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            /*flags =*/ PackageManager.DONT_KILL_APP //Without DONT_KILL_APP the app would be killed
        )
    }

    /**
     * The package always comes from the context, so only this app's own components can be
     * addressed.
     */
    private fun createComponentName(className: String): ComponentName {
        return ComponentName(context.packageName, className)
    }
}
