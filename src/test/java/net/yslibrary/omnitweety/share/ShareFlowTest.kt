/*
 * Tests the share path. An ACTION_SEND text or ACTION_VIEW link reaches the app, a countdown popup
 * is shown as an overlay, and the status is posted by handing a twitter.com tweet intent to
 * another app. tweeted() decodes the text of each such intent, popup() takes the single overlay
 * window, and device() sets connectivity and overlay permission before delivery. The tests cover
 * the countdown, the popup's buttons, the always-compose setting, the link entry toggle, each stop
 * reason's toast, and a retry notification after a failed post.
 */
package net.yslibrary.omnitweety.share

import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import net.yslibrary.omnitweety.R
import net.yslibrary.omnitweety.compose.TweetComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppDriver
import testing.app
import testing.device
import testing.events
import testing.graph
import testing.pageServer
import testing.settings
import testing.viewModels

@RunWith(RobolectricTestRunner::class)
class ShareFlowTest {

    private val driver = AppDriver()

    /**
     * Builds a plain text share with the URL in EXTRA_TEXT and an optional subject.
     */
    private fun send(text: String, subject: String = "") =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_SUBJECT, subject)

    /**
     * Keeps only intents that open the tweet URL and decodes their text parameter, so each entry
     * is one posted status.
     */
    private fun tweeted() = driver.external.map { it.data.toString() }
        .filter { it.startsWith("https://twitter.com/intent/tweet?text=") }
        .map { Uri.parse(it).getQueryParameter("text") }

    /**
     * single() fails if no overlay or more than one overlay is shown.
     */
    private fun popup() = driver.overlays().single()

    private fun click(id: Int) = popup().findViewById<TextView>(id).performClick()

    @Test
    fun sharedPageIsPostedAfterTheCountdown() {
        device()
        val server = pageServer("Page title", pages = 2)
        val url = server.url("/a").toString()
        val activity = driver.deliver(send(url))!!
        // The receiving activity finishes at once; the rest happens in the popup and a service.
        assertTrue(activity.isFinishing)
        // The countdown first shows 3, and the popup text shows the shared URL.
        driver.runUntil { driver.overlays().isNotEmpty() && popup().findViewById<TextView>(R.id.popup_countdown).text == "3" }
        assertEquals(url, popup().findViewById<TextView>(R.id.popup_text).text)

        driver.runUntil { tweeted().isNotEmpty() }
        // The subject is empty, so the fetched page title takes its place.
        assertEquals(listOf("[nowplaying] Page title $url"), tweeted())
        assertTrue(driver.log.contains("notification: Preparing your status…"))
        // After posting, the service stops, the popup is removed, and the progress notification is
        // gone as well.
        driver.runUntil { driver.services.isEmpty() && driver.overlays().isEmpty() }
        assertEquals(listOf("tweet_send_timer", "tweet_success"), events().takeLast(2))
        assertTrue(driver.notifications().isEmpty())
        // The title cache was cleared, so the page is fetched again.
        runBlocking { graph().websiteProvider.get().fetchTitle(url) }
        assertEquals(2, server.requestCount)
    }

    @Test
    fun popupButtonsPostEditOrCancel() {
        device()
        driver.deliver(send("https://example.com/a", "Song"))
        driver.runUntil { driver.overlays().isNotEmpty() }
        // Tweet now posts without waiting for the countdown to run out.
        click(R.id.popup_tweet_now)
        driver.runUntil { tweeted().isNotEmpty() }
        assertEquals(listOf("[nowplaying] Song https://example.com/a"), tweeted())

        driver.deliver(send("https://example.com/b", "Other"))
        driver.runUntil { driver.overlays().isNotEmpty() }
        click(R.id.popup_cancel)
        driver.runUntil { driver.overlays().isEmpty() }
        // Running 4000 ms more confirms that the cancelled share posts nothing later.
        driver.run(4000)
        assertEquals(1, tweeted().size)
        assertEquals("tweet_cancel", events().last())

        driver.deliver(send("https://example.com/c", "Third"))
        driver.runUntil { driver.overlays().isNotEmpty() }
        // Edit opens the compose screen already holding the same status.
        click(R.id.popup_edit)
        driver.runUntil { driver.activities.any { it.get() is TweetComposeActivity } }
        val compose = driver.activities.last().get()
        driver.runUntil { compose.findViewById<TextView>(R.id.title_text).text == "[nowplaying] Third https://example.com/c" }
    }

    @Test
    fun alwaysShowComposeOpensTheEditScreenAtOnce() {
        device()
        // With this setting on, compose opens directly and no UpdateStatusService start is logged.
        runBlocking { settings().setAlwaysShowComposeDialogEnabled(true) }
        driver.deliver(send("https://example.com/a", "Song"))
        driver.runUntil { driver.activities.any { it.get() is TweetComposeActivity } }
        assertTrue(driver.log.none { it.startsWith("service: UpdateStatusService") })
    }

    @Test
    fun openedLinkIsPostedWhileTheLinkEntryIsEnabled() {
        device()
        // A VIEW intent is handled by the link entry while it is enabled, and the status carries
        // only the prefix and the link.
        driver.deliver(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news")))
        driver.runUntil { tweeted().isNotEmpty() }
        assertEquals(listOf("[nowplaying] https://example.com/news"), tweeted())

        viewModels().getAutoDisplayEnabledUseCase().set(false)
        // With the link entry disabled, deliver returns null because no activity handles the
        // intent.
        assertNull(driver.deliver(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/other"))))
    }

    @Test
    fun eachStopShowsItsToastAndPostsNothing() {
        // Each delivery stops at one check in turn: overlay permission, connectivity, an empty
        // URL, then an unsupported action sent to the link entry.
        device(overlay = false)
        driver.deliver(send("https://example.com"))
        assertEquals(app().getString(R.string.no_overlay_permission_stopped), driver.lastToast())
        device(online = false)
        driver.deliver(send("https://example.com"))
        assertEquals(app().getString(R.string.no_connection_stopped), driver.lastToast())
        device()
        driver.deliver(send("", ""))
        assertEquals(app().getString(R.string.no_url_stopped), driver.lastToast())
        // An ACTION_SEND addressed to the view listener activity is refused, and the toast names
        // the action.
        driver.deliver(Intent(Intent.ACTION_SEND).setClassName(app(), "net.yslibrary.omnitweety.share.listener.ViewIntentListenerActivity"))
        assertEquals(app().getString(R.string.is_not_supported_url_stopped, Intent.ACTION_SEND), driver.lastToast())
        driver.run(4000)
        assertTrue(driver.services.isEmpty() && tweeted().isEmpty())
    }

    @Test
    fun aFailedPostLeavesARetryThatPostsTheSameInput() {
        device()
        viewModels().getAutoDisplayEnabledUseCase().set(false)
        // With the app's own link entry off, nothing handles the tweet intent.
        shadowOf(app()).checkActivities(true)
        driver.deliver(send("https://example.com/a", "Song"))
        // The failure notification is the one with actions, and its first action is the retry.
        driver.runUntil { driver.notifications().any { it.actions != null } }
        val retry = driver.notifications().single { it.actions != null }
        assertEquals(app().getString(R.string.notification_failed), retry.extras.getString(Notification.EXTRA_TITLE))

        // Turning the check off again lets the retried post reach driver.external.
        shadowOf(app()).checkActivities(false)
        // Sending the PendingIntent runs the post again with the original subject and URL.
        retry.actions[0].actionIntent.send()
        driver.runUntil { tweeted().isNotEmpty() }
        assertEquals(listOf("[nowplaying] Song https://example.com/a"), tweeted())
    }
}
