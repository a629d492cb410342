/*
 * Drives the share popup's view model, built from the app's graph, after prepareTweet. The state
 * either counts down three seconds and then tweets by itself or, with the always-compose setting
 * on, goes straight to editing. Each of the send, edit and cancel buttons must set its own popup
 * action and log its own analytics event name, and resetState must leave no action behind.
 */
package net.yslibrary.omnitweety.share.popup

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.awaitMain
import testing.events
import testing.settings
import testing.viewModels
import tweet.TweetContent

@RunWith(RobolectricTestRunner::class)
class SharePopupViewModelTest {

    private val content = TweetContent("Song", "https://example.com")

    /**
     * Returns only after prepareTweet has produced a first popup action, because that action may
     * not be set by the call itself.
     */
    private fun prepared() = viewModels().popupViewModelProvider.get().apply {
        prepareTweet(content.subject, content.url)
        awaitMain { state.value.popupAction != null }
    }

    /**
     * Moves the main looper's clock on by one second, running any timer step that falls due in it.
     */
    private fun second() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun countsDownThreeTwoOneThenTweets() {
        val vm = prepared()
        // While the countdown runs, the action is Skip and the timer starts at 3.
        assertEquals(SharePopupAction.Skip.INSTANCE, vm.state.value.popupAction)
        assertEquals(3, vm.state.value.sendTimerSeconds)
        second()
        assertEquals(2, vm.state.value.sendTimerSeconds)
        second()
        assertEquals(1, vm.state.value.sendTimerSeconds)
        second()
        // After the third second, the timer's own tweet carries the same content and is logged as
        // tweet_send_timer.
        assertEquals(SharePopupAction.TweetNow(content), vm.state.value.popupAction)
        assertFalse(vm.state.value.showSendTimer)
        assertEquals("tweet_send_timer", events().last())
    }

    @Test
    fun alwaysShowComposeGoesStraightToEdit() {
        // The setting is written before the view model is built, so that prepareTweet reads it.
        runBlocking { settings().setAlwaysShowComposeDialogEnabled(true) }
        val vm = prepared()
        assertEquals(SharePopupAction.Edit(content), vm.state.value.popupAction)
        assertFalse(vm.state.value.showSendTimer)
    }

    @Test
    fun buttonsReplaceTheCountdown() {
        val vm = prepared()
        vm.sendTweetNow()
        awaitMain { vm.state.value.popupAction is SharePopupAction.TweetNow }
        assertEquals("tweet_send_now", events().last())
        // After the reset, three further seconds pass and no action appears, so no countdown is
        // still left running.
        vm.resetState()
        repeat(3) { second() }
        assertEquals(null, vm.state.value.popupAction)

        vm.editTweet()
        awaitMain { vm.state.value.popupAction == SharePopupAction.Edit(content) }
        assertEquals("tweet_edit", events().last())
        vm.cancelTweet()
        awaitMain { vm.state.value.popupAction == SharePopupAction.Dismiss.INSTANCE }
        assertEquals("tweet_cancel", events().last())
    }
}
