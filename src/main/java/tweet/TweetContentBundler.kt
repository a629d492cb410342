/*
 * Converts TweetContent to and from a Bundle under the keys "subject" and "url"; the JvmName
 * annotations let Java call TweetContentBundler.toBundle and fromBundle.
 */
@file:JvmName("TweetContentBundler")

package tweet

import android.os.Bundle

private const val KEY_SUBJECT = "subject"
private const val KEY_URL = "url"

@JvmName("toBundle")
fun TweetContent.toBundle(): Bundle = Bundle().apply {
    putString(KEY_SUBJECT, subject)
    putString(KEY_URL, url)
}

/** A missing bundle or key reads as empty text. */
@JvmName("fromBundle")
fun Bundle?.toTweetContent(): TweetContent =
    TweetContent(this?.getString(KEY_SUBJECT).orEmpty(), this?.getString(KEY_URL).orEmpty())
