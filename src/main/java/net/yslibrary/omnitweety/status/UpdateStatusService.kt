/*
 * Acts as the StatusView of two presenters. A start command with a status string goes to the
 * prebuilt presenter; any other goes to the build presenter, with subject and url read from the
 * bundle. Each presenter is handed this service through attachView, which gives it the
 * notification methods and showStatus. After the presenter returns, stopSelf(startId) ends the
 * service only if no later start has arrived. A retry notification starts this service again with
 * the same extras.
 */
package net.yslibrary.omnitweety.status

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.status.presenter.BuildAndUpdateStatusPresenter
import app.status.presenter.StatusView
import app.status.presenter.UpdatePrebuiltStatusPresenter
import dagger.hilt.android.internal.managers.ServiceComponentManager
import di.ServiceComponentBase
import javax.inject.Provider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.yslibrary.omnitweety.R
import notifications.ChannelSpec
import tweet.TweetContent
import tweet.toBundle
import tweet.toTweetContent

/**
 * Builds a status (or takes a prebuilt one) and hands it to Twitter's web tweet intent, with its
 * progress and any retry shown as notifications.
 */
class UpdateStatusService : Service(), StatusView {

    /**
     * Providers, so each start command calls get(); whether that gives a new presenter depends on
     * the binding's scope.
     */
    lateinit var prebuiltPresenter: Provider<UpdatePrebuiltStatusPresenter>
    lateinit var buildPresenter: Provider<BuildAndUpdateStatusPresenter>
    lateinit var notificationManager: NotificationManager

    private val scope = MainScope()

    companion object {
        private const val KEY_CONTENT = "content"
        private const val KEY_STATUS = "status"
        // Fixed notification ids, so a new progress or retry notice replaces the previous one of
        // its kind.
        private const val ID_PROGRESS = 1
        private const val ID_RETRY = 2

        fun post(context: Context, subject: String, url: String) {
            context.startService(postIntent(context, subject, url))
        }

        fun postPrebuilt(context: Context, status: String) {
            context.startService(prebuiltIntent(context, status))
        }

        private fun postIntent(context: Context, subject: String, url: String) =
            Intent(context, UpdateStatusService::class.java).putExtra(KEY_CONTENT, TweetContent(subject, url).toBundle())

        private fun prebuiltIntent(context: Context, status: String) =
            Intent(context, UpdateStatusService::class.java).putExtra(KEY_STATUS, status)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        (ServiceComponentManager(this).generatedComponent() as ServiceComponentBase).inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A status extra takes precedence; content is read even when it is not used.
        val status = intent?.getStringExtra(KEY_STATUS)
        val content = intent?.getBundleExtra(KEY_CONTENT).toTweetContent()
        scope.launch {
            if (status != null) {
                prebuiltPresenter.get().apply { attachView(this@UpdateStatusService) }.updatePrebuiltStatus(status)
            } else {
                buildPresenter.get().apply { attachView(this@UpdateStatusService) }
                    .updateStatusWithTimeout(content.subject, content.url)
            }
            // Stops only if startId is the latest start, so an earlier job that finishes does not
            // end a later one still running.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun showLoading() {
        // Indeterminate, ongoing notice that the user cannot swipe away while it shows.
        notificationManager.notify(
            ID_PROGRESS,
            NotificationCompat.Builder(this, ChannelSpec.PROGRESS.id)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.notification_posting))
                .setProgress(0, 0, true)
                .setOngoing(true)
                .build()
        )
    }

    override fun hideLoading() {
        notificationManager.cancel(ID_PROGRESS)
    }

    /** Hands the status to Twitter: its web tweet intent, with the status as the text. */
    override fun showStatus(status: String) {
        // Uri.encode percent-encodes the status, so "a b&c" becomes text=a%20b%26c.
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(status)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun showRetry(subject: String, url: String) = showRetry(postIntent(this, subject, url))

    override fun showPrebuiltRetry(status: String) = showRetry(prebuiltIntent(this, status))

    private fun showRetry(retry: Intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT: retry intents differ only in extras, so they
        // match one PendingIntent and a newer retry overwrites the extras of an older one.
        val pending = PendingIntent.getService(
            this, 0, retry, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Tapping the body and the action button fire the same PendingIntent; setAutoCancel
        // removes the notice when the body is tapped.
        notificationManager.notify(
            ID_RETRY,
            NotificationCompat.Builder(this, ChannelSpec.RETRY.id)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.notification_failed))
                .setContentIntent(pending)
                .addAction(0, getString(R.string.notification_retry), pending)
                .setAutoCancel(true)
                .build()
        )
    }

    /** After a failure: the progress notification goes; the service ends when the work returns. */
    override fun resetState() {
        hideLoading()
    }

    override fun onDestroy() {
        // Cancels a presenter job still running, so that job's stopSelf never runs.
        scope.cancel()
        super.onDestroy()
    }
}
