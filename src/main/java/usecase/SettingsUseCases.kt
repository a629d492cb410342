/*
 * Thin use cases over the settings repository and component state. They provide a one-shot read
 * via first(), a live fetch-title flow with its setter, and the enabled state of the link-handling
 * activity, looked up by its class name.
 */
package usecase

import app.prefs.SettingsRepository
import device.ComponentStateController
import domain.ComponentState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class GetAlwaysShowComposeDialogEnabledUseCase(private val settings: SettingsRepository) {
    suspend fun execute(): Boolean = settings.alwaysShowFlow.first()
}

/** Whether page titles are fetched for statuses with no subject. */
class SettingsUseCase(private val settings: SettingsRepository) {
    fun observe(): Flow<Boolean> = settings.fetchTitleFlow

    suspend fun set(enabled: Boolean) = settings.setFetchTitleEnabled(enabled)
}

/** Whether opened links reach the app, i.e. whether ViewIntentListenerActivity is enabled. */
class GetAutoDisplayEnabledUseCase(private val componentStateController: ComponentStateController) {
    /**
     * Any state other than DISABLED counts as enabled.
     */
    suspend fun execute(): Boolean =
        componentStateController.getComponentState(VIEW_INTENT_ACTIVITY) != ComponentState.DISABLED

    /**
     * This call does not suspend; SettingsPresenter reads the state back with execute() after
     * calling it.
     */
    fun set(enabled: Boolean) = componentStateController.setComponentEnabled(VIEW_INTENT_ACTIVITY, enabled)

    companion object {
        const val VIEW_INTENT_ACTIVITY = "net.yslibrary.omnitweety.share.listener.ViewIntentListenerActivity"
    }
}
