/*
 * Shows an already composed status string on the attached view with no building step, under a
 * fixed 20000 ms limit. Success and failure follow the same sequence as the building presenter:
 * show the status, send TWEET_SUCCESS, hide loading and clear the cache, or on any throwable offer
 * a retry and reset the view.
 */
package app.status.presenter

import app.analytics.TweetAction
import app.cache.ClearWebsiteCache
import app.event.SendEvent
import logging.AppLog
import app.presenter.BasePresenter
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class UpdatePrebuiltStatusPresenter(
    private val sendEvent: SendEvent,
    private val clearWebsiteCache: ClearWebsiteCache,
) : BasePresenter<StatusView>(), StatusPresenter {

    /**
     * Public entry point that only forwards to the private method.
     */
    suspend fun updatePrebuiltStatus(prebuiltStatus: String) {
        updatePrebuiltStatusInternal(prebuiltStatus)
    }

    private suspend fun updatePrebuiltStatusInternal(prebuiltStatus: String) {
        AppLog.info("UpdatePrebuiltStatusServicePresenter#updateStatus - start updating status: %s", prebuiltStatus)
        try {
            view?.showLoading()
            // The literal is in milliseconds, so 20000 is 20 seconds.
            withTimeout(20000) {
                view?.showStatus(prebuiltStatus)
                sendEvent.send(TweetAction.TWEET_SUCCESS)
                AppLog.info("UpdatePrebuiltStatusServicePresenter#updateStatus - succeeded")
                view?.hideLoading()
                // Cache errors are logged and swallowed so they do not reach the retry path.
                try {
                    clearWebsiteCache.clear()
                } catch (e: Exception) {
                    AppLog.warn(e, "Failed to clear website cache")
                }
            }
        } catch (e: TimeoutCancellationException) {
            AppLog.error(e, "UpdatePrebuiltStatusServicePresenter#updateStatus - failed: TIMEOUT")
            // The retry receives the unchanged prebuilt string so it can be shown again as is.
            view?.showPrebuiltRetry(prebuiltStatus)
            view?.resetState()
        } catch (throwable: Throwable) {
            AppLog.error(throwable, "UpdatePrebuiltStatusServicePresenter#updateStatus - failed: ${throwable.message}")
            view?.showPrebuiltRetry(prebuiltStatus)
            view?.resetState()
        }
    }
}
