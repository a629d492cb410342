/*
 * Splits text around the first URL the extractor finds into before, URL and after parts on the
 * default dispatcher, then merges the given prefix into the part before the URL.
 */
package app.tweet

import app.compose.StatusParams

import com.twitter.twittertext.Extractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MentionPrefixer(private val extractor: Extractor) {

    suspend fun addReplyPrefix(prefix: String, text: String): StatusParams = withContext(Dispatchers.Default) {
        val entities = extractor.extractURLsWithIndices(text)
        // Without a URL, the prefix argument fills the second slot and the whole text fills the
        // third.
        val status = if (entities.isEmpty()) {
            StatusParams("", prefix, text, "")
        } else {
            val e = entities.first()
            if (e.value.length == text.length) {
                // whole text is just the extracted entity.
                StatusParams("", "", e.value, "")
            } else {
                // For "Great post <url> wow", the text before the URL trims to "Great post" and
                // the text after it trims to "wow".
                val beforeParam = if (e.start > 0) {
                    text.substring(0, e.start!!).trim { it <= ' ' }
                } else {
                    ""
                }
                val afterParam = if ((e.start != 0 && (e.end == text.length))) {
                    ""
                } else {
                    text.substring(e.end, text.length).trim { it <= ' ' }
                }
                StatusParams("", beforeParam, e.value, afterParam)
            }
        }
        // Merge examples: prefix "RT" with subject "Great post" gives "RT Great post"; subject "RT
        // Great post" stays as it is; prefix "Great post!" replaces subject "Great post".
        var subject = status.subject
        if (subject.isEmpty()) {
            subject = prefix
        } else if (prefix.isNotEmpty()) {
            // Prepend prefix before the existing subject.
            // However, don't insert if redundant,
            // i.e. one of them already starts or ends with the other.
            if (!subject.startsWith(prefix) &&
                !subject.endsWith(prefix)
            ) {
                if (!prefix.startsWith(subject) &&
                    !prefix.endsWith(subject)
                ) {
                    subject = "$prefix $subject"
                } else {
                    subject = prefix
                }
            }
        }
        // The first slot keeps the empty string set when the params were built above.
        status.copy(status.prefix, subject, status.url, status.suffix)
    }
}
