/*
 * Hosts the tweet composer screen. A caller builds the launch intent with Companion.newIntent,
 * which packs a TweetContent into a Bundle under the "content" extra. On a fresh start onCreate
 * unpacks that extra into a TweetComposeFragment. The toolbar and root view are looked up lazily
 * on first access, so they must not be read before setContentView has run in onCreate. A submitted
 * status goes to the navigator and the activity finishes. A back press opens a confirm dialog that
 * either keeps editing, or clears the fragment's draft, hides the container and finishes.
 */
package net.yslibrary.omnitweety.compose;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import net.yslibrary.omnitweety.R;

import util.FragmentHelper;
import util.ViewFinder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.compose.BaseComposeActivity;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;

import tweet.TweetContent;
import tweet.TweetContentBundler;

public final class TweetComposeActivity extends BaseComposeActivity implements TweetComposeFragment.Listener {
    /**
     * Shared holder for the newIntent factory, built once when the class loads.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Kotlin lazy runs the lookup on first getValue and caches the result. The first read is in
     * bindWindowInsets, after setContentView has inflated the layout that holds R.id.root.
     */
    public final Lazy rootView = LazyKt.lazy(() -> findRootView(this));
    public final Lazy toolbar = LazyKt.lazy(() -> findToolbar(this));

    public static final class Companion {
        public Companion() {
        }

        /**
         * The static field initializer calls this overload with null; it just delegates to the
         * no-arg constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores the bundled content under "content", the same key onCreate reads back with
         * getBundleExtra. Renaming one key without the other makes onCreate throw on every launch.
         */
        public final Intent newIntent(Context context, TweetContent tweetContent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(tweetContent, "content");
            Intent intent = new Intent(context, TweetComposeActivity.class);
            intent.putExtra("content", TweetContentBundler.toBundle(tweetContent));
            return intent;
        }
    }

    // Moves the root view below the system bars and display cutout.
    public static final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Intrinsics.checkNotNullParameter(view, "root");
        Intrinsics.checkNotNullParameter(windowInsetsCompat, "windowInsets");
        // OR-ing the two types asks for one Insets value that covers both the system bars and the
        // cutout on each side.
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        // Uses only the top inset, and applies it by translating the view down with setY rather
        // than by padding it.
        view.setY(insets.top);
        // CONSUMED stops the insets from reaching the root's children, so they do not offset
        // themselves a second time.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Must run after setContentView, because getRootView triggers the lazy lookup here.
     */
    public final void bindWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(getRootView(), new OnApplyWindowInsetsListener() {
            @Override
            public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                return TweetComposeActivity.applyWindowInsets(view, windowInsetsCompat);
            }
        });
    }

    public static final View findRootView(TweetComposeActivity tweetComposeActivity) {
        return ViewFinder.findView(tweetComposeActivity, R.id.root);
    }

    public static final Toolbar findToolbar(TweetComposeActivity tweetComposeActivity) {
        return (Toolbar) ViewFinder.findView(tweetComposeActivity, R.id.toolbar);
    }

    public final Toolbar getToolbar() {
        return (Toolbar) this.toolbar.getValue();
    }

    public final View getRootView() {
        return (View) this.rootView.getValue();
    }

    /**
     * Called back by TweetComposeFragment. It passes the status text to the navigator, then
     * finishes so the composer closes.
     */
    @Override
    public void onTweetSubmitted(String status) {
        Intrinsics.checkNotNullParameter(status, "status");
        getNavigator().postTweet(this, status);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // EdgeToEdge is enabled before super.onCreate and before any view exists. This lets the
        // window draw behind the system bars, and applyWindowInsets then shifts the root below
        // them.
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_tweet_compose);
        setSupportActionBar(getToolbar());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
        }
        bindWindowInsets();
        // Only on a fresh start. After recreation the fragment manager restores the tagged
        // fragment itself, and adding it again would stack a duplicate.
        if (bundle == null) {
            Bundle bundleExtra = getIntent().getBundleExtra("content");
            if (bundleExtra == null) {
                // A launch that did not go through newIntent has no "content" extra and fails
                // here.
                throw new IllegalStateException("KEY_STATUS_PARAMS must be supplied to TweetComposeActivity");
            }
            // This tag must match the findFragmentByTag lookup in discardAndFinish.
            FragmentHelper.addFragmentWithTag(this, R.id.container, TweetComposeFragment.Companion.newInstance(TweetContentBundler.fromBundle(bundleExtra)), "content_fragmnet");
        }
        // Back press asks before discarding the draft.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // The "keep editing" choice only closes the dialog; the draft and the activity stay as
            // they are.
            public static final void dismissDialog(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }

            // The tagged fragment is cast only if it really is a TweetComposeFragment. Its draft
            // is cleared unless it is missing or already being removed. The activity finishes in
            // every case.
            public static final void discardAndFinish(TweetComposeActivity tweetComposeActivity, DialogInterface dialogInterface, int which) {
                Fragment fragment = tweetComposeActivity.getSupportFragmentManager().findFragmentByTag("content_fragmnet");
                TweetComposeFragment tweetComposeFragment = fragment instanceof TweetComposeFragment ? (TweetComposeFragment) fragment : null;
                if (tweetComposeFragment != null && !tweetComposeFragment.isRemoving()) {
                    tweetComposeFragment.clearDraft();
                }
                // The container is hidden before finish, so the composer content is out of view
                // while the activity closes.
                View container = tweetComposeActivity.findViewById(R.id.container);
                Intrinsics.checkNotNullExpressionValue(container, "findViewById(...)");
                ViewFinder.hideView(container);
                tweetComposeActivity.finish();
            }

            @Override
            public void handleOnBackPressed() {
                // Because the dialog is cancelable, back or an outside tap closes it the same way
                // "keep editing" does, without discarding anything.
                AlertDialog.Builder builder = new AlertDialog.Builder(TweetComposeActivity.this).setTitle(R.string.dialog_discard_title).setMessage(R.string.dialog_discard_message).setCancelable(true).setNegativeButton(R.string.action_keep_editing, (dialogInterface, which) -> dismissDialog(dialogInterface, which));
                final TweetComposeActivity tweetComposeActivity = TweetComposeActivity.this;
                builder.setPositiveButton(R.string.action_discard, (dialogInterface, which) -> discardAndFinish(tweetComposeActivity, dialogInterface, which)).show();
            }
        });
    }
}
