/*
 * Shows the share popup as a window added through WindowManager, not as an activity. onCreate
 * fills the injected fields, registers the view model in a private ViewModelStore and starts
 * rendering its state. Each start command reads a TweetContent, shows or reuses the popup and asks
 * the view model to prepare it. render carries out the action the state names and then resets it;
 * close fades the view, removes it and stops the service.
 */
package net.yslibrary.omnitweety.share.popup

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.OperationCanceledException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import dagger.hilt.android.internal.managers.ServiceComponentManager
import di.InjectionHelper
import di.ServiceComponentBase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import net.yslibrary.omnitweety.R
import net.yslibrary.omnitweety.compose.TweetComposeActivity
import net.yslibrary.omnitweety.status.UpdateStatusService
import state.ShareUiState
import tweet.TweetContent
import tweet.toBundle
import tweet.toTweetContent

/**
 * The overlay popup shown over the app that shared: the status's text with a 3-2-1 countdown, and
 * Tweet now / Edit / Cancel. SharePopupViewModel decides; this service shows and carries out.
 */
class SharePopupService : Service() {

    lateinit var windowManager: WindowManager
    lateinit var navigator: InjectionHelper
    lateinit var viewModel: SharePopupViewModel

    /**
     * Main-thread scope that runs the state collection and the fade; onDestroy cancels it.
     */
    private val scope = MainScope()
    private val viewModelStore = ViewModelStore()
    private var popup: View? = null

    companion object {
        private const val KEY_CONTENT = "content"

        fun launch(context: Context, subject: String, url: String) {
            context.startService(
                Intent(context, SharePopupService::class.java).putExtra(KEY_CONTENT, TweetContent(subject, url).toBundle())
            )
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        (ServiceComponentManager(this).generatedComponent() as ServiceComponentBase).inject(this)
        // Held in a store so that it is cleared, and its countdown cancelled, when the service ends.
        ViewModelProvider(viewModelStore, object : ViewModelProvider.Factory {
            // The factory ignores modelClass and returns the injected instance, so the store holds
            // that same object.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        })[SharePopupViewModel::class.java]
        scope.launch { viewModel.state.collect { render(it) } }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val content = intent?.getBundleExtra(KEY_CONTENT).toTweetContent()
        // The popup is shown before prepareTweet, so a state emitted at once finds the view in
        // place instead of being dropped by render.
        showPopup(content)
        viewModel.prepareTweet(content.subject, content.url)
        return START_NOT_STICKY
    }

    private fun showPopup(content: TweetContent) {
        // A second share while the popup is up reuses the view and replaces only its text; the
        // listeners and the window are added once.
        val view = popup ?: LayoutInflater.from(ContextThemeWrapper(this, R.style.AppTheme))
            .inflate(R.layout.popup_share, null).also {
                it.findViewById<View>(R.id.popup_tweet_now).setOnClickListener { viewModel.sendTweetNow() }
                it.findViewById<View>(R.id.popup_edit).setOnClickListener { viewModel.editTweet() }
                it.findViewById<View>(R.id.popup_cancel).setOnClickListener { viewModel.cancelTweet() }
                // TYPE_APPLICATION_OVERLAY needs the draw-over-apps permission, and without it
                // addView throws. FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
                windowManager.addView(it, WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT,
                ).apply { gravity = Gravity.BOTTOM })
                popup = it
            }
        // Empty parts are dropped before joining, so subject "Hi" with an empty url shows "Hi",
        // not "Hi ".
        view.findViewById<TextView>(R.id.popup_text).text = listOf(content.subject, content.url)
            .filter { it.isNotEmpty() }.joinToString(" ")
    }

    private fun render(state: ShareUiState) {
        // States that arrive before any popup, or after close, are ignored.
        val view = popup ?: return
        view.findViewById<TextView>(R.id.popup_countdown).text =
            if (state.showSendTimer) state.sendTimerSeconds.toString() else ""
        // Any other action, including none, returns before resetState, so the state is reset only
        // after an action was carried out. Edit needs FLAG_ACTIVITY_NEW_TASK because a service is
        // not an activity.
        when (val action = state.popupAction) {
            is SharePopupAction.TweetNow -> {
                UpdateStatusService.post(this, action.content.subject, action.content.url)
                close()
            }
            is SharePopupAction.Edit -> {
                startActivity(TweetComposeActivity.Companion().newIntent(this, action.content).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                close()
            }
            SharePopupAction.Dismiss.INSTANCE -> close()
            else -> return
        }
        // Clearing the action keeps a later emission from posting or opening the editor a second
        // time.
        viewModel.resetState()
    }

    /** Fades the popup out, removes it and ends the service. */
    private fun close() {
        // popup is cleared at once, so a second close or a render during the fade does nothing.
        val view = popup ?: return
        popup = null
        scope.launch {
            val fade = AnimatorSet().apply { play(ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(200)) }
            try {
                // Suspends until the animator's listener resumes it; a cancelled coroutine cancels
                // the fade through the cancellation handler.
                suspendCancellableCoroutine { continuation ->
                    fade.addListener(AnimatorResumeListener(continuation))
                    @Suppress("UNCHECKED_CAST")
                    continuation.invokeOnCancellation(AnimatorSetCancelOnError(fade) as (Throwable?) -> Unit)
                    fade.start()
                }
            } catch (e: OperationCanceledException) {
                // A cancelled fade still ends with the popup removed.
            }
            // Reached after the fade ends, or after the catch takes an OperationCanceledException.
            windowManager.removeView(view)
            stopSelf()
        }
    }

    override fun onDestroy() {
        popup?.let { windowManager.removeView(it) }
        scope.cancel()
        viewModelStore.clear()
        super.onDestroy()
    }
}
