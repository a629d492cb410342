/*
 * Lets a suspended coroutine wait for an Animator. The listener holds the coroutine's continuation
 * and resumes it with Unit when the animation ends. If the animation is cancelled, it resumes the
 * continuation with an OperationCanceledException failure.
 */
package net.yslibrary.omnitweety.share.popup;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.core.os.OperationCanceledException;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class AnimationResumeListener extends AnimatorListenerAdapter {
    public final CancellableContinuation continuation;

    public AnimationResumeListener(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        // Android calls onAnimationEnd after onAnimationCancel. The isActive checks make only the
        // first callback resume the continuation, so a cancelled animation ends in failure.
        if (this.continuation.isActive()) {
            Continuation<Unit> continuation = this.continuation;
            continuation.resumeWith(ResultKt.createFailure(new OperationCanceledException()));
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        if (this.continuation.isActive()) {
            Continuation<Unit> continuation = this.continuation;
            // A normal end resumes the waiting coroutine with Unit.
            continuation.resumeWith(Unit.INSTANCE);
        }
    }
}
