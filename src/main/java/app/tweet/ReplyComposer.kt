/*
 * Applies the stored reply prefix and suffix settings to status params, each only when its enable
 * flag is set.
 */
package app.tweet

import app.usecase.UseCase

import app.compose.StatusParams

import app.prefs.SettingsRepository

class ReplyComposer(
    private val settingsRepository: SettingsRepository,
) : UseCase() {

    suspend fun buildReply(params: StatusParams): StatusParams {
        val replyPrefix = settingsRepository.readValuePrefix()
        val replySuffix = settingsRepository.readValueSuffix()
        val usePrefix = settingsRepository.readUsePrefix()
        val useSuffix = settingsRepository.readUseSuffix()

        // An enabled prefix replaces the incoming one, while an enabled suffix is appended, so an
        // existing "via x" with the setting "#tag" becomes "via x #tag".
        val prefix = if (usePrefix) replyPrefix else params.prefix
        val suffix = if (useSuffix) joinSuffix(replySuffix, params.suffix) else params.suffix

        return params.copy(prefix, params.subject, params.url, suffix)
    }

    // Appends suffix after existing with a space, or returns suffix alone when existing is empty.
    fun joinSuffix(suffix: String, existing: String) =
        if (existing.isNotEmpty()) "$existing $suffix" else suffix
}
