/*
 * Fills an empty subject with the page title fetched for the status URL, but only when title
 * fetching is enabled.
 */
package app.tweet

import app.usecase.UseCase

import kotlinx.coroutines.withTimeout

import app.prefs.SettingsRepository

import app.website.WebsiteRepository

import kotlinx.coroutines.TimeoutCancellationException

import app.compose.StatusParams

class TitleResolver(
    private val settingsRepository: SettingsRepository,
    private val websiteRepository: WebsiteRepository,
) : UseCase() {

    suspend fun resolveTitle(status: StatusParams): StatusParams {
        val fetchIfEmpty = settingsRepository.readFetchTitleEnabled()

        // If a subject is already set, or fetching is disabled, the status comes back unchanged
        // and no fetch is made.
        if (!fetchIfEmpty || status.subject.isNotEmpty()) return status.copy(status.prefix, status.subject, status.url, status.suffix)

        return try {
            // The fetch gets five seconds; on timeout the status comes back unchanged, while other
            // exceptions from the fetch propagate.
            withTimeout(5_000L) {
                val title = websiteRepository.fetchTitle(status.url)
                status.copy(status.prefix, title, status.url, status.suffix)
            }
        } catch (_: TimeoutCancellationException) {
            status.copy(status.prefix, status.subject, status.url, status.suffix)
        }
    }

    companion object
}
