package tweet

/** What was shared: the subject (its text) and the URL. */
data class TweetContent(val subject: String, val url: String)
