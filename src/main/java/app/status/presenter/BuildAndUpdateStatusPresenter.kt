/*
 * Turns a subject and url into a status string for the attached view, under a time limit. Three
 * collaborators refine the input in turn before it is trimmed and shown. Success also sends
 * TWEET_SUCCESS and clears the website cache, while a timeout or any other throwable hands subject
 * and url back to the view for retry.
 */
package app.status.presenter

import app.analytics.TweetAction
import app.cache.ClearWebsiteCache
import app.compose.StatusParams
import app.event.SendEvent
import logging.AppLog
import app.presenter.BasePresenter
import app.tweet.MentionPrefixer
import app.tweet.ReplyComposer
import app.tweet.TitleResolver
import app.tweet.TweetTrimmer
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class BuildAndUpdateStatusPresenter(
    private val cleanUpSubjectAndUrl: MentionPrefixer,
    private val fetchWebsiteTitleIfNeeded: TitleResolver,
    private val buildStatusParamsWithSettings: ReplyComposer,
    private val buildStatusString: TweetTrimmer,
    private val sendEvent: SendEvent,
    private val clearWebsiteCache: ClearWebsiteCache,
) : BasePresenter<StatusView>(), StatusPresenter {

    /**
     * Seconds, multiplied by 1000 before use, so 20 gives a 20000 ms limit.
     */
    private var timeoutSeconds: Long = 20

    /**
     * Each step takes the previous step's result; this returns params only, and the caller trims
     * and shows them.
     */
    private suspend fun buildAndSendStatus(subject: String, url: String): StatusParams {
        val cleanedUpSubjectAndUrl = cleanUpSubjectAndUrl.addReplyPrefix(subject, url)
        val titledSubjectAndUrl = fetchWebsiteTitleIfNeeded.resolveTitle(cleanedUpSubjectAndUrl)
        return buildStatusParamsWithSettings.buildReply(titledSubjectAndUrl)
    }

    suspend fun updateStatusWithTimeout(subject: String, url: String) {
        try {
            view?.showLoading()
            val timeOut = timeoutSeconds * 1000
            // withTimeout throws TimeoutCancellationException once the limit passes, which the
            // first catch below handles.
            withTimeout(timeOut) {
                val statusParam = buildAndSendStatus(subject, url)
                val status = buildStatusString.trimToLimit(statusParam)
                view?.showStatus(status)
                sendEvent.send(TweetAction.TWEET_SUCCESS)
                AppLog.info("BuildAndUpdateStatusServicePresenter#updateStatus - succeeded")
                view?.hideLoading()
                // A cache failure is only logged, so it never turns an already shown status into a
                // retry.
                try {
                    clearWebsiteCache.clear()
                } catch (e: Exception) {
                    AppLog.warn(e, "Failed to clear website cache")
                }
            }
        } catch (e: TimeoutCancellationException) {
            AppLog.error(e, "BuildAndUpdateStatusServicePresenter#updateStatus - failed: TIMEOUT")
            view?.showRetry(subject, url)
            view?.resetState()
        } catch (throwable: Throwable) {
            AppLog.error(throwable, "BuildAndUpdateStatusServicePresenter#updateStatus - failed: ${throwable.message}")
            view?.showRetry(subject, url)
            view?.resetState()
        }
    }
}
