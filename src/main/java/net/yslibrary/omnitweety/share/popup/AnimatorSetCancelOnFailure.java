/*
 * A Kotlin one-argument function object that cancels the wrapped AnimatorSet on each invocation
 * and returns Unit.
 */
package net.yslibrary.omnitweety.share.popup;

import kotlin.jvm.functions.Function1;

import android.animation.AnimatorSet;

import kotlin.Unit;

public final class AnimatorSetCancelOnFailure implements Function1 {
    public final AnimatorSet animatorSet;

    public AnimatorSetCancelOnFailure(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    /**
     * The throwable is ignored; invoking this always cancels the set and triggers its cancel
     * listeners.
     */
    public final void cancelAnimator(Throwable th) {
        this.animatorSet.cancel();
    }

    @Override
    public Object invoke(Object obj) {
        cancelAnimator((Throwable) obj);
        return Unit.INSTANCE;
    }
}
