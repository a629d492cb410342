/*
 * Keeps the share settings in a StateFlow for the screen to collect. On creation it reads the
 * view-intent flag once, then follows the fetch-title and cursor-position flows. Each of the three
 * setters runs through save in viewModelScope, and a failure is logged and turned into
 * errorMessage. Fetch-title and cursor changes reach the state through those flows. The
 * view-intent setter has no flow to follow, so it reads the flag back itself after writing it.
 */
package settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cursor.CursorPositionStateManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLog
import model.CursorPosition
import ui.settings.AdvancedSettingsUiState
import usecase.GetAutoDisplayEnabledUseCase
import usecase.SettingsUseCase

/** View model of the share settings: fetch title, the view-intent entry point, cursor position. */
class SettingsPresenter(
    private val fetchTitleEnabled: SettingsUseCase,
    private val viewIntentEnabled: GetAutoDisplayEnabledUseCase,
    private val cursorPositionStateManager: CursorPositionStateManager,
) : ViewModel() {

    /**
     * Placeholder state until init has read the settings: loading is true and both switches are
     * off.
     */
    private val mutableState = MutableStateFlow(
        AdvancedSettingsUiState(false, false, CursorPosition.END_PREFIX, true, null)
    )
    val state: StateFlow<AdvancedSettingsUiState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                val viewIntent = viewIntentEnabled.execute()
                mutableState.update { it.copy(it.fetchTitleEnabled, viewIntent, it.cursorPosition, it.loading, it.errorMessage) }
                // combine first emits once both flows have produced a value, then again on each
                // change; the first pair also clears loading. collect does not return while the
                // flows keep running.
                combine(fetchTitleEnabled.observe(), cursorPositionStateManager.positionFlow(), ::Pair)
                    .collect { (fetchTitle, cursor) ->
                        mutableState.update { it.copy(fetchTitle, it.viewIntentEnabled, cursor, false, it.errorMessage) }
                    }
            } catch (e: Exception) {
                // A failure in the first read or in either flow ends the following of changes; the
                // state keeps its last values and shows the error.
                showError(e)
            }
        }
    }

    fun setFetchTitleEnabled(enabled: Boolean) = save { fetchTitleEnabled.set(enabled) }

    fun setViewIntentEnabled(enabled: Boolean) = save {
        viewIntentEnabled.set(enabled)
        val current = viewIntentEnabled.execute()
        mutableState.update { it.copy(it.fetchTitleEnabled, current, it.cursorPosition, it.loading, it.errorMessage) }
    }

    fun setCursorPosition(position: CursorPosition) = save { cursorPositionStateManager.setPosition(position) }

    fun clearError() {
        mutableState.update { it.copy(it.fetchTitleEnabled, it.viewIntentEnabled, it.cursorPosition, it.loading, null) }
    }

    /** Runs a change; a failure becomes the error message. */
    private fun save(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                showError(e)
            }
        }
    }

    private fun showError(e: Exception) {
        AppLog.logError(e)
        mutableState.update { it.copy(it.fetchTitleEnabled, it.viewIntentEnabled, it.cursorPosition, false, e.message) }
    }
}
