/*
 * Tests TweetComposeActivity opened through AppDriver with a TweetContent. It covers the built
 * status with its length counter and cursor placement, and how prefix, suffix and the send toggle
 * rebuild the status and gate the send action. It also covers what sending hands to another app,
 * the discard prompt on back and up, and that a settings error is shown once as a toast. Each test
 * waits with runUntil because the screen fills in after it opens.
 */
package net.yslibrary.omnitweety.compose

import android.content.DialogInterface
import android.net.Uri
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import kotlinx.coroutines.runBlocking
import model.CursorPosition
import net.yslibrary.omnitweety.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppDriver
import testing.app
import testing.corruptSettings
import testing.events
import testing.graph
import testing.pageServer
import testing.settings
import tweet.TweetContent

@RunWith(RobolectricTestRunner::class)
class ComposeFlowTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own driver with its
     * own activities and log.
     */
    private val driver = AppDriver()

    /**
     * Delivers the compose intent and returns the started activity; the cast fails if delivery
     * started no compose screen.
     */
    private fun open(subject: String, url: String) =
        driver.deliver(TweetComposeActivity.Companion().newIntent(app(), TweetContent(subject, url))) as TweetComposeActivity

    private fun TweetComposeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun TweetComposeActivity.sendItem() = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_send)

    private fun latestDialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun showsTheBuiltStatusWithItsLengthAndPlacesTheCursor() {
        // START_SUFFIX is stored before the screen opens. The test expects it to put focus in the
        // suffix field with the cursor at index 0.
        runBlocking { settings().setCursorPosition(CursorPosition.START_SUFFIX) }
        val url = pageServer("Page").url("/").toString()
        val activity = open("", url)
        // With an empty subject, the page title from the server takes its place between the prefix
        // and the URL.
        val status = "[nowplaying] Page $url"
        driver.runUntil {
            activity.text(R.id.title_text) == status && activity.text(R.id.counter) == "${status.length}/280" &&
                activity.findViewById<EditText>(R.id.tweet_suffix).hasFocus()
        }
        // Green marks a status within the 280 limit; the last edit test checks that the counter
        // turns red past it.
        assertEquals(ContextCompat.getColor(app(), R.color.text_green), activity.findViewById<TextView>(R.id.counter).currentTextColor)
        assertEquals(0, activity.findViewById<EditText>(R.id.tweet_suffix).selectionStart)
    }

    @Test
    fun editsRebuildTheStatusAndSendIsEnabledOnlyWhileValid() {
        val activity = open("Song", "https://example.com/a")
        driver.runUntil { activity.text(R.id.title_text) == "[nowplaying] Song https://example.com/a" && activity.sendItem().isEnabled }
        activity.findViewById<EditText>(R.id.tweet_prefix).setText("RT")
        // Worked count: RT (2), a space, Song (4), a space, the URL counted as 23, a space and #np
        // (3) make 35. The raw URL is only 21 characters.
        activity.findViewById<EditText>(R.id.tweet_suffix).setText("#np")
        // The URL weighs 23
        driver.runUntil { activity.text(R.id.title_text) == "RT Song https://example.com/a #np" && activity.text(R.id.counter) == "35/280" }

        // Turning on the send toggle moves the subject into the prefix field, so RT becomes RT
        // Song, while the built status stays the same.
        activity.findViewById<CompoundButton>(R.id.send_toggle).isChecked = true
        driver.runUntil { activity.text(R.id.tweet_prefix) == "RT Song" }
        assertEquals("RT Song https://example.com/a #np", activity.text(R.id.title_text))

        // 280 x characters in the suffix alone push the total over 280, so the send item must turn
        // off and the counter turn red.
        activity.findViewById<EditText>(R.id.tweet_suffix).setText("x".repeat(280))
        driver.runUntil { !activity.sendItem().isEnabled }
        assertEquals(ContextCompat.getColor(app(), R.color.text_red), activity.findViewById<TextView>(R.id.counter).currentTextColor)
    }

    @Test
    fun sendPostsTheExactStatusAndFinishes() {
        val activity = open("Song", "https://example.com/a")
        driver.runUntil { activity.sendItem().isEnabled }
        activity.findViewById<EditText>(R.id.tweet_suffix).setText("edited")
        driver.runUntil { activity.text(R.id.title_text).endsWith("edited") }
        // This triggers the send item as a tap would, after the suffix edit, so the posted text
        // must end with edited.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_send, 0)
        driver.runUntil { driver.external.isNotEmpty() }
        assertTrue(activity.isFinishing)
        // The posted status travels as the text query parameter of the single intent handed to
        // another app.
        assertEquals("[nowplaying] Song https://example.com/a edited", Uri.parse(driver.external.single().data.toString()).getQueryParameter("text"))
        // The analytics events must record both that the status was edited and that it was sent.
        assertTrue(events().containsAll(listOf("tweet_send_edited", "tweet_success")))
    }

    @Test
    fun backAsksBeforeDiscardingAndUpDoesTheSame() {
        // The server's requestCount is checked at the end to tell whether the title was fetched
        // once or twice.
        val server = pageServer("Page", pages = 2)
        val url = server.url("/").toString()
        val activity = open("", url)
        driver.runUntil { activity.text(R.id.title_text).contains("Page") }
        activity.onBackPressedDispatcher.onBackPressed()
        // The negative button keeps the draft: the dialog closes and the activity keeps running.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        driver.run(100)
        assertFalse(latestDialog().isShowing || activity.isFinishing)

        // The toolbar's up item must raise the same prompt, and confirming it finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(latestDialog().isShowing)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.run(100)
        assertTrue(activity.isFinishing)
        // The draft's page title was dropped, so it is fetched again.
        runBlocking { graph().websiteProvider.get().fetchTitle(url) }
        assertEquals(2, server.requestCount)
    }

    @Test
    fun anErrorIsShownOnceAsAToast() {
        // Settings that can't be read make the screen report an error. The test counts toast lines
        // over a further 500 ms to check that it appears just once.
        corruptSettings()
        open("Song", "https://example.com")
        driver.runUntil { driver.log.any { it.startsWith("toast: ") } }
        driver.run(500)
        assertEquals(1, driver.log.count { it.startsWith("toast: ") })
    }
}
