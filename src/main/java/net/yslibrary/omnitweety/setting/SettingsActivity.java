/*
 * Hosts the settings screens inside a CoordinatorLayout with an app bar and a toolbar. onCreate
 * inflates the layout and installs the toolbar as the action bar. On a fresh start it adds
 * SettingsFragment, then binds insets so the app bar is padded clear of the system bars and
 * cutout. Callbacks from SettingsFragment and ShareFragment arrive here. Navigation requests go to
 * the base class's navigator, and sub-screens replace the container fragment on the back stack.
 * The three views are resolved lazily, so they must only be read after setContentView.
 */
package net.yslibrary.omnitweety.setting;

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

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.overlay.BaseOverlayActivity;

import androidx.activity.EdgeToEdge;

import com.google.android.material.appbar.AppBarLayout;

import logging.AppLog;

import prefs.SettingsRootFragment;

import ui.settings.ShareFragment;

public final class SettingsActivity extends BaseOverlayActivity implements SettingsFragment.Listener, ShareFragment.Listener {
    public static final Companion Companion = new Companion(null);
    /**
     * Each lazy field runs its find helper on first access and caches the view it finds.
     */
    public final Lazy coordinatorLayout = LazyKt.lazy(() -> findCoordinatorLayout(this));
    public final Lazy appBarLayout = LazyKt.lazy(() -> findAppBarLayout(this));
    public final Lazy toolbar = LazyKt.lazy(() -> findToolbar(this));

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Called by the appBarLayout lazy on first read.
     */
    public static final AppBarLayout findAppBarLayout(SettingsActivity settingsActivity) {
        return (AppBarLayout) ViewFinder.findView(settingsActivity, R.id.app_bar);
    }

    // Pads the app bar by the system bar and display cutout insets.
    public static final WindowInsetsCompat applyWindowInsets(SettingsActivity settingsActivity, View view, WindowInsetsCompat windowInsetsCompat) {
        Intrinsics.checkNotNullParameter(view, "root");
        Intrinsics.checkNotNullParameter(windowInsetsCompat, "windowInsets");
        // A single Insets value that covers both the system bars and the display cutout on each
        // side.
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        View appBar = settingsActivity.getAppBarLayout();
        int left = insets.left;
        // Left, top and right padding come from the insets, and the app bar's existing bottom
        // padding is kept. For example, insets of (0, 48, 0, 0) give the app bar 48px of top
        // padding and leave its bottom as it was.
        appBar.setPadding(left, insets.top, insets.right, appBar.getPaddingBottom());
        // CONSUMED keeps the insets from being dispatched to the coordinator's children, so the
        // container content is not padded a second time.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * The listener sits on the coordinator root, but applyWindowInsets pads the app bar rather
     * than the root.
     */
    private final void bindWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(getCoordinatorLayout(), new OnApplyWindowInsetsListener() {
            @Override
            public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                return SettingsActivity.applyWindowInsets(SettingsActivity.this, view, windowInsetsCompat);
            }
        });
    }

    public static final CoordinatorLayout findCoordinatorLayout(SettingsActivity settingsActivity) {
        return (CoordinatorLayout) ViewFinder.findView(settingsActivity, R.id.root);
    }

    public final AppBarLayout getAppBarLayout() {
        return (AppBarLayout) this.appBarLayout.getValue();
    }

    public final CoordinatorLayout getCoordinatorLayout() {
        return (CoordinatorLayout) this.coordinatorLayout.getValue();
    }

    private final Toolbar getToolbar() {
        return (Toolbar) this.toolbar.getValue();
    }

    public static final Toolbar findToolbar(SettingsActivity settingsActivity) {
        return (Toolbar) ViewFinder.findView(settingsActivity, R.id.toolbar);
    }

    /**
     * Screen views are recorded only as an info line in the app log.
     */
    @Override
    public void logScreen(String screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        AppLog.INSTANCE.info("screen " + screenName);
    }

    @Override
    public void openDeveloperProfile() {
        // Opens a fixed profile through the navigator.
        getNavigator().openProfile(this, "example_account");
    }

    @Override
    public void openUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        getNavigator().openUrl(this, url);
    }

    @Override
    public void showMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        getNavigator().showMessage(this, message);
    }

    @Override
    public void showSettingsFragment() {
        // Replaces whatever fragment is in the container. addToBackStack(null) lets back pop to
        // the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SettingsRootFragment.Companion.newInstance()).addToBackStack(null).commit();
    }

    /**
     * Logs the request, then leaves the permission flow to the navigator.
     */
    @Override
    public void requestOverlayPermission() {
        AppLog.INSTANCE.log("activity onOverlayPermissionRequested");
        getNavigator().requestOverlayPermission(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(getToolbar());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
        }
        // Skipped on recreation, because the fragment manager restores the container's fragments
        // from saved state.
        if (bundle == null) {
            FragmentHelper.addFragment(this, R.id.container, SettingsFragment.Companion.newInstance());
        }
        // Runs after setContentView, so the lazy lookups inside find the inflated views.
        bindWindowInsets();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // The Up arrow is routed through the back dispatcher, so it takes the same path as the
        // system back button.
        if (menuItem.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void showShareFragment() {
        // Same replace-and-push pattern as showSettingsFragment, so back returns from the share
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ShareFragment.Companion.newInstance()).addToBackStack(null).commit();
    }
}
