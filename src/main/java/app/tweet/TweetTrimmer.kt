/*
 * Shortens the subject so the formatted text fits the default weighted tweet length, then returns
 * that text.
 */
package app.tweet

import app.usecase.UseCase

import app.compose.StatusParams

import com.twitter.twittertext.TwitterTextParser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TweetTrimmer : UseCase() {

    suspend fun trimToLimit(status: StatusParams): String = withContext(Dispatchers.Default) {
        val remaining = computeRemaining(status)
        val adjusted = if (remaining < 0) {
            // Over-length is measured in weighted units but cut as characters: a 100-character
            // subject with remaining -12 keeps its first 88, and an excess larger than the subject
            // cuts it to empty. The text is not measured again.
            val endIndex = (status.subject.length + remaining).coerceAtLeast(0)
            status.copy(status.prefix, status.subject.substring(0, endIndex), status.url, status.suffix)
        } else {
            status
        }
        adjusted.formatText()
    }

    // Remaining weighted length before the limit; negative when the text is too long.
    fun computeRemaining(params: StatusParams): Int {
        val tweetText = params.formatText()
        val parseResults = TwitterTextParser.parseTweet(tweetText, TwitterTextParser.TWITTER_TEXT_DEFAULT_CONFIG)
        return TwitterTextParser.TWITTER_TEXT_DEFAULT_CONFIG.maxWeightedTweetLength - parseResults.weightedLength
    }
}
