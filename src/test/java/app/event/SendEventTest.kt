/*
 * Sends TweetAction.TWEET_CANCEL through the event sender and checks that the last analytics event
 * is its lowercased name, "tweet_cancel".
 */
package app.event

import app.analytics.TweetAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.events
import testing.viewModels

@RunWith(RobolectricTestRunner::class)
class SendEventTest {

    @Test
    fun eventsReachAnalyticsUnderTheActionsName() {
        viewModels().sendEvent().send(TweetAction.TWEET_CANCEL)
        assertEquals("tweet_cancel", events().last())
    }
}
