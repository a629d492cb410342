package app.analytics

/** What the user did with a status; each is recorded as an analytics event. */
enum class TweetAction {
    TWEET_SUCCESS,
    TWEET_SEND_EDITED,
    TWEET_SEND_TIMER,
    TWEET_SEND_NOW,
    TWEET_EDIT,
    TWEET_CANCEL,
}
