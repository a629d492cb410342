/*
 * Drives the compose view model against a local page server and the app's real settings. The first
 * test checks three things: an empty subject is filled with the page title under the default
 * prefix, prefix, suffix and subject moves rebuild the status, and an over-long status can't be
 * sent. The second test checks that an unreadable settings file shows up as an error message,
 * which clearError removes.
 */
package app.compose

import model.CursorPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.awaitMain
import testing.corruptSettings
import testing.events
import testing.pageServer
import testing.viewModels
import tweet.TweetContent

@RunWith(RobolectricTestRunner::class)
class ComposeViewModelTest {

    @Test
    fun buildsTheStatusAndRebuildsItOnEdits() {
        val url = pageServer("Title").url("/").toString()
        val vm = viewModels().composeViewModelProvider.get()
        vm.initialize(TweetContent("", url))
        // The length follows the text in a later step; a localhost URL weighs one per character.
        awaitMain { vm.state.value.statusStat.let { it.status.contains("Title") && it.length == it.status.length } }
        vm.state.value.let {
            assertEquals("[nowplaying] Title $url", it.statusStat.status)
            assertEquals(it.statusStat.status.length, it.statusStat.length)
            assertEquals(280, it.statusStat.maxLength)
            assertTrue(it.statusStat.canSend && it.statusStat.hasSubject)
            assertEquals(CursorPosition.END_PREFIX, it.statusStat.cursorPosition)
            assertFalse(it.isLoadingTitle)
        }

        vm.updatePrefix("RT")
        vm.updateSuffix("#np")
        awaitMain { vm.state.value.statusStat.status == "RT Title $url #np" }
        // Moving the subject into the prefix, and back
        vm.updateStatusText(true)
        awaitMain { vm.state.value.statusParams?.prefix == "RT Title" }
        assertEquals("RT Title $url #np", vm.state.value.statusStat.status)
        vm.updateStatusText(false)
        awaitMain { vm.state.value.statusParams?.subject == "Title" }

        // A 300-character prefix alone is past the 280 maximum, so canSend turns false whatever
        // the rest holds.
        vm.updatePrefix("x".repeat(300))
        awaitMain { !vm.state.value.statusStat.canSend }
        vm.sendEditedTweet()
        // sendEditedTweet still records the "tweet_send_edited" event even though canSend is
        // false.
        awaitMain { events().last() == "tweet_send_edited" }
    }

    @Test
    fun anUnreadableSettingsFileShowsItsErrorUntilCleared() {
        corruptSettings()
        val vm = viewModels().composeViewModelProvider.get()
        vm.initialize(TweetContent("Song", "https://example.com"))
        awaitMain { vm.state.value.errorMessage != null }
        assertFalse(vm.state.value.isLoadingTitle)
        vm.clearError()
        assertNull(vm.state.value.errorMessage)
    }
}
