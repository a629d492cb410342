/*
 * Exposes the stored cursor position as a flow and writes new positions, both straight through
 * SettingsRepository.
 */
package app.cursor

import app.prefs.SettingsRepository
import kotlinx.coroutines.flow.Flow
import model.CursorPosition

class CursorPositionStateManager(private val settings: SettingsRepository) {
    fun positionFlow(): Flow<CursorPosition> = settings.cursorPositionFlow

    suspend fun setPosition(position: CursorPosition) = settings.setCursorPosition(position)
}
