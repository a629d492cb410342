package storage

import analytics.AnalyticsTracker
import app.analytics.TweetAction

/** Records tweet actions as analytics events named after the action, e.g. "tweet_success". */
class TweetStorageImpl(private val tracker: AnalyticsTracker) {
    fun save(action: TweetAction) {
        tracker.logEvent(action.name.lowercase(), null)
    }
}
