/*
 * Checks, under Robolectric, that a coroutine suspended on a running AnimatorSet is tied to the
 * set in both directions. awaitSet suspends until AnimatorResumeListener resumes it, and it
 * registers AnimatorSetCancelOnError to run if the coroutine is cancelled. The three tests cover
 * the set ending normally, the set being cancelled, and the coroutine being cancelled while the
 * set runs.
 */
package net.yslibrary.omnitweety.share.popup

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Looper
import androidx.core.os.OperationCanceledException
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnimatorBridgeTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own 300 ms set.
     */
    private val set = AnimatorSet().apply { play(ValueAnimator.ofFloat(0f, 1f).setDuration(300)) }

    /**
     * Unconfined with UNDISPATCHED runs the block on the calling thread up to its first
     * suspension, so by the time awaitSet returns, the set is already listened to and started.
     */
    private fun awaitSet() = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
        suspendCancellableCoroutine<Unit> { continuation ->
            set.addListener(AnimatorResumeListener(continuation))
            @Suppress("UNCHECKED_CAST")
            continuation.invokeOnCancellation(AnimatorSetCancelOnError(set) as (Throwable?) -> Unit)
            // The set starts only after the listener and the cancellation handler are in place, so
            // an end or a cancel can't happen before they are there to see it.
            set.start()
        }
    }

    @Test
    fun endResumesTheWaitingCoroutine() {
        val waiting = awaitSet()
        assertFalse(waiting.isCompleted)
        // One idled second covers the 300 ms duration, so the set ends and the listener resumes
        // the coroutine with Unit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(waiting.isCompleted)
        assertTrue(waiting.getCompletionExceptionOrNull() == null)
    }

    @Test
    fun cancelResumesWithOperationCanceled() {
        val waiting = awaitSet()
        // Cancelling the set itself must fail the waiting coroutine with
        // OperationCanceledException rather than resume it normally.
        set.cancel()
        assertTrue(waiting.getCompletionExceptionOrNull() is OperationCanceledException)
    }

    @Test
    fun cancellingTheCoroutineCancelsTheSet() {
        val waiting = awaitSet()
        assertTrue(set.isRunning)
        waiting.cancel()
        assertFalse(set.isRunning)
    }
}
