/*
 * Thin wrappers over SettingsRepository, each covering one setting or one-time flag. The prefix
 * and suffix managers pair a text with its switch, the composer manager exposes one switch, and
 * the four remaining classes read or write the overlay-permission and follow-developer flags. None
 * holds state of its own, so every read and write goes to the shared repository.
 */
package app.domain

import app.overlay.PrefixValue
import app.overlay.SuffixValue
import app.prefs.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The prefix text with its on/off switch. */
class PrefixStateManager(private val settings: SettingsRepository) {
    /**
     * combine emits only once both flows have produced a value, then again whenever either one
     * changes.
     */
    fun observe(): Flow<PrefixValue> =
        combine(settings.valuePrefixFlow, settings.usePrefixFlow) { text, enabled -> PrefixValue(text, enabled) }

    /**
     * The switch and the text are two separate writes, so observers may see the new switch with
     * the old text in between.
     */
    suspend fun write(enabled: Boolean, prefix: String) {
        settings.setUsePrefixEnabled(enabled)
        settings.setValuePrefix(prefix)
    }
}

/** The suffix text with its on/off switch. */
class SuffixStateManager(private val settings: SettingsRepository) {
    fun observe(): Flow<SuffixValue> =
        combine(settings.valueSuffixFlow, settings.useSuffixFlow) { text, enabled -> SuffixValue(text, enabled) }

    suspend fun write(enabled: Boolean, suffix: String) {
        settings.setUseSuffixEnabled(enabled)
        settings.setValueSuffix(suffix)
    }
}

/** Whether the compose screen always opens instead of the countdown. */
class ShowComposerStateManager(private val settings: SettingsRepository) {
    fun observe(): Flow<Boolean> = settings.alwaysShowFlow

    suspend fun write(visible: Boolean) = settings.setAlwaysShowComposeDialogEnabled(visible)
}

class OverlayPermissionRequestedStore(private val settings: SettingsRepository) {
    suspend fun read(): Boolean = settings.readOverlayPermissionRequested()
}

class PutOverlayPermissionRequested(private val settings: SettingsRepository) {
    suspend fun write(requested: Boolean) = settings.setOverlayPermissionRequested(requested)
}

class FollowDeveloperAskedStore(private val settings: SettingsRepository) {
    suspend fun read(): Boolean = settings.readFollowDeveloperAsked()
}

class PutFollowDeveloperAsked(private val settings: SettingsRepository) {
    suspend fun write(asked: Boolean) = settings.setFollowDeveloperAsked(asked)
}
