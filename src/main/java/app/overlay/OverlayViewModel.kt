/*
 * Builds one settings UI state for an overlay screen from the prefix, suffix and
 * composer-visibility managers plus an overlay permission check, and exposes it as a read-only
 * StateFlow. Collectors start in init and run in viewModelScope, each merging its field through
 * update on a copy so they do not overwrite one another. ensureStarted runs a one-time prompt
 * sequence: the overlay permission prompt comes first, and the follow-developer ask is flagged
 * only once that prompt is already recorded. Setters write to the managers, whose observed flows
 * then feed the new values back into state.
 */
package app.overlay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.AppLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import app.domain.FollowDeveloperAskedStore
import app.domain.OverlayPermissionRequestedStore
import app.domain.PrefixStateManager
import app.domain.PutFollowDeveloperAsked
import app.domain.PutOverlayPermissionRequested
import app.domain.ShowComposerStateManager
import app.domain.SuffixStateManager
import domain.OverlayPermissionCheck

class OverlayViewModel(
    private val prefixStateManager: PrefixStateManager,
    private val suffixStateManager: SuffixStateManager,
    private val showComposerStateManager: ShowComposerStateManager,
    private val hasOverlayPermissionRequested: OverlayPermissionRequestedStore,
    private val putOverlayPermissionRequested: PutOverlayPermissionRequested,
    private val hasOverlayPermission: OverlayPermissionCheck,
    private val hasFollowDeveloperAsked: FollowDeveloperAskedStore,
    private val putFollowDeveloperAsked: PutFollowDeveloperAsked
) : ViewModel() {

    private val stateFlow = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = stateFlow.asStateFlow()

    private val events = MutableSharedFlow<Unit>()
    /**
     * Guards ensureStarted so its prompt sequence runs at most once per ViewModel instance.
     */
    private var started = false

    init {
        startCollectors()
    }

    fun ensureStarted() {
        if (started) return
        started = true
        viewModelScope.launch {
            try {
                // A true result means the overlay prompt was just flagged, so the follow-developer
                // ask waits for a later ensureStarted on a new instance, when the stored flag
                // reads true.
                if (requestOverlayPermission()) return@launch
                requestFollowDeveloper()
            } catch (e: Exception) {
                AppLog.logError(e)
            }
        }
    }

    private suspend fun requestFollowDeveloper(): Boolean {
        // The UI flag is set before the stored flag is written, so a failing write still shows the
        // prompt and the exception is logged by ensureStarted.
        if (hasFollowDeveloperAsked.read()) return false
        stateFlow.update { it.copy(followDeveloperRequested = true) }
        putFollowDeveloperAsked.write(true)
        return true
    }

    private suspend fun requestOverlayPermission(): Boolean {
        if (hasOverlayPermissionRequested.read()) return false
        stateFlow.update { it.copy(overlayPermissionRequested = true) }
        putOverlayPermissionRequested.write(true)
        return true
    }

    private fun startCollectors() {
        viewModelScope.launch {
            launch {
                prefixStateManager.observe().collect { prefix ->
                    stateFlow.update { it.copy(prefix = prefix) }
                }
            }

            launch {
                suffixStateManager.observe().collect { suffix ->
                    stateFlow.update { it.copy(suffix = suffix) }
                }
            }

            launch {
                showComposerStateManager.observe().collect { visible ->
                    stateFlow.update { it.copy(composerVisible = visible) }
                }
            }

            launch {
                overlayPermissionFlow().collect { enabled ->
                    stateFlow.update { it.copy(overlayPermissionGranted = enabled) }
                }
            }
        }
    }

    // Checks the overlay permission once at start and again on every emitted event.
    private fun overlayPermissionFlow(): Flow<Boolean> {
        // The leading emit runs the first check without waiting for an event; events has no
        // replay, so emissions made before this collector subscribes are lost.
        return flow {
            emit(Unit)
            events.collect { emit(it) }
        }.transformLatest {
            emitAll(
                flow {
                    emit(hasOverlayPermission.check())
                }
            )
        }.distinctUntilChanged()
    }

    /**
     * Resets only the UI flag; the stored requested flag stays true, so ensureStarted will not
     * raise it again.
     */
    fun clearFlags() {
        stateFlow.update { it.copy(overlayPermissionRequested = false) }
    }

    /**
     * Sets the field directly; it stays until the permission flow emits a different value than it
     * last emitted.
     */
    fun markPermissionsGranted() {
        viewModelScope.launch {
            stateFlow.update { it.copy(overlayPermissionGranted = true) }
        }
    }

    fun clearFollowDeveloper() {
        stateFlow.update { it.copy(followDeveloperRequested = false) }
    }

    fun setPrefix(enabled: Boolean, prefix: String) {
        viewModelScope.launch { prefixStateManager.write(enabled, prefix) }
    }

    fun setSuffix(enabled: Boolean, suffix: String) {
        viewModelScope.launch { suffixStateManager.write(enabled, suffix) }
    }

    /**
     * Triggers a fresh permission check through overlayPermissionFlow.
     */
    fun emitOverlayEvent() {
        viewModelScope.launch { events.emit(Unit) }
    }

    fun setComposerVisible(visible: Boolean) {
        viewModelScope.launch { showComposerStateManager.write(visible) }
    }
}
