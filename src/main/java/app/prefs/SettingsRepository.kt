/*
 * Declares the settings store as observation flows, one-shot suspending reads and suspending
 * setters. The cursor position and the always-show switch have flows but no reads, while the
 * overlay-permission and follow-developer flags have reads but no flows. Every setting has a
 * setter.
 */
package app.prefs

import kotlinx.coroutines.flow.Flow
import model.CursorPosition

/** The user's settings and the app's one-time flags. */
interface SettingsRepository {
    val valuePrefixFlow: Flow<String>
    val valueSuffixFlow: Flow<String>
    val usePrefixFlow: Flow<Boolean>
    val useSuffixFlow: Flow<Boolean>
    val fetchTitleFlow: Flow<Boolean>
    val alwaysShowFlow: Flow<Boolean>
    val cursorPositionFlow: Flow<CursorPosition>

    suspend fun readUsePrefix(): Boolean
    suspend fun readValueSuffix(): String
    suspend fun readValuePrefix(): String
    suspend fun readOverlayPermissionRequested(): Boolean
    suspend fun readUseSuffix(): Boolean
    suspend fun readFetchTitleEnabled(): Boolean
    suspend fun readFollowDeveloperAsked(): Boolean

    suspend fun setFetchTitleEnabled(enabled: Boolean)
    suspend fun setCursorPosition(cursor: CursorPosition)
    suspend fun setUseSuffixEnabled(enabled: Boolean)
    suspend fun setValueSuffix(value: String)
    suspend fun setOverlayPermissionRequested(enabled: Boolean)
    suspend fun setFollowDeveloperAsked(asked: Boolean)
    suspend fun setAlwaysShowComposeDialogEnabled(enabled: Boolean)
    suspend fun setValuePrefix(value: String)
    suspend fun setUsePrefixEnabled(enabled: Boolean)

    companion object {
        // The default cursor position is END_PREFIX.
        fun defaultCursorPosition(): CursorPosition = CursorPosition.END_PREFIX
    }
}
