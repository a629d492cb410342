package app.tweet

import app.usecase.UseCase

import M3.Z_2

import com.twitter.twittertext.TwitterTextParser

import kotlinx.coroutines.withContext

class TweetValidator : UseCase() {

    data class Result(
        val status: String,
        val length: Int,
        val valid: Boolean,
        val maxLength: Int,
    )

    /**
     * Echoes the input text with the length, validity flag and maxWeightedTweetLength taken from
     * the parser.
     */
    suspend fun validate(text: String): Result = withContext(Z_2.a()) {
        val weightedLength = TwitterTextParser.parseTweet(text)
        val length = weightedLength.a
        val isValid = weightedLength.c
        val maxLength = TwitterTextParser.b.maxWeightedTweetLength
        Result(text, length, isValid, maxLength)
    }
}
