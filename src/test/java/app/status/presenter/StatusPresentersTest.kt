/*
 * Runs the status presenters with a recording view and the app's settings. A built status gets the
 * default prefix, is posted, and is recorded as "tweet_success". When posting fails, the view is
 * asked to retry with the same input before resetting. A prebuilt status goes out as given.
 */
package app.status.presenter

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.RecordingStatusView
import testing.events
import testing.pageServer
import testing.services

@RunWith(RobolectricTestRunner::class)
class StatusPresentersTest {

    @Test
    fun builtStatusIsShownRecordedAndTheTitleCacheCleared() = runBlocking {
        val server = pageServer("Title", pages = 2)
        val url = server.url("/").toString()
        val view = RecordingStatusView()
        val presenter = services().buildAndUpdateStatusPresenterProvider.get().apply { attachView(view) }

        presenter.updateStatusWithTimeout("Song", url)
        // The subject "Song" is given, so no page title is fetched, and the default prefix
        // "[nowplaying]" goes before it.
        assertEquals(listOf("loading", "status:[nowplaying] Song $url", "hide"), view.calls)
        assertEquals("tweet_success", events().last())

        // The cleared cache makes the next status fetch the title again.
        presenter.updateStatusWithTimeout("", url)
        presenter.updateStatusWithTimeout("", url)
        // Both requests come from the two empty-subject builds; a title cached from the first
        // build would have left the count at 1.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun aFailedBuildOffersARetryWithTheSameInput() = runBlocking {
        val view = RecordingStatusView(failing = true)
        services().buildAndUpdateStatusPresenterProvider.get().apply { attachView(view) }.updateStatusWithTimeout("Song", "https://example.com")
        // The retry carries the subject and the URL, recorded joined by "|", and "reset" takes the
        // place of the "hide" that follows a success.
        assertEquals(listOf("loading", "status:[nowplaying] Song https://example.com", "retry:Song|https://example.com", "reset"), view.calls)
    }

    @Test
    fun prebuiltStatusIsShownAsIsOrOfferedForRetry() = runBlocking {
        val view = RecordingStatusView()
        services().updatePrebuiltStatusPresenterProvider.get().apply { attachView(view) }.updatePrebuiltStatus("edited text")
        assertEquals(listOf("loading", "status:edited text", "hide"), view.calls)
        assertEquals("tweet_success", events().last())

        val failing = RecordingStatusView(failing = true)
        services().updatePrebuiltStatusPresenterProvider.get().apply { attachView(failing) }.updatePrebuiltStatus("edited text")
        assertEquals(listOf("loading", "status:edited text", "retry:edited text", "reset"), failing.calls)
    }
}
