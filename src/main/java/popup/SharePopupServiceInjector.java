/*
 * Each static method writes one dependency straight into a field of the given SharePopupService
 * with no checks, so the calls can come in any order and a null argument is stored as is.
 */
package popup;

import android.view.WindowManager;

import di.InjectionHelper;

import net.yslibrary.omnitweety.share.popup.SharePopupService;
import net.yslibrary.omnitweety.share.popup.SharePopupViewModel;

public abstract class SharePopupServiceInjector {
    public static void injectWindowManager(SharePopupService instance, WindowManager windowManager) {
        instance.windowManager = windowManager;
    }

    public static void injectHelper(SharePopupService instance, InjectionHelper navigator) {
        instance.navigator = navigator;
    }

    public static void injectViewModel(SharePopupService instance, SharePopupViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
