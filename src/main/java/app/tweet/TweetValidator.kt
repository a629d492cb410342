/*
 * Parses text with the default rules on the default dispatcher and reports its weighted length,
 * its validity and the default maximum weighted length.
 */
package app.tweet

import app.usecase.UseCase

import com.twitter.twittertext.TwitterTextParser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TweetValidator : UseCase() {

    data class Result(
        val status: String,
        val length: Int,
        val valid: Boolean,
        val maxLength: Int,
    )

    suspend fun validate(text: String): Result = withContext(Dispatchers.Default) {
        val parseResults = TwitterTextParser.parseTweet(text)
        val length = parseResults.weightedLength
        val isValid = parseResults.isValid
        val maxLength = TwitterTextParser.TWITTER_TEXT_DEFAULT_CONFIG.maxWeightedTweetLength
        /**
         * The input text is returned unchanged as status.
         */
        Result(text, length, isValid, maxLength)
    }
}
