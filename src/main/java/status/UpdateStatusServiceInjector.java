/*
 * Writes the service's dependencies into its fields, one static method each. The two presenters
 * are stored as javax.inject Providers, so the service obtains a presenter by calling get() rather
 * than holding one from injection time.
 */
package status;

import android.app.NotificationManager;

import app.status.presenter.BuildAndUpdateStatusPresenter;
import app.status.presenter.UpdatePrebuiltStatusPresenter;

import javax.inject.Provider;

import net.yslibrary.omnitweety.status.UpdateStatusService;

public abstract class UpdateStatusServiceInjector {
    public static void injectPrebuiltPresenter(UpdateStatusService instance, Provider<UpdatePrebuiltStatusPresenter> presenter) {
        instance.prebuiltPresenter = presenter;
    }

    public static void injectBuildPresenter(UpdateStatusService instance, Provider<BuildAndUpdateStatusPresenter> presenter) {
        instance.buildPresenter = presenter;
    }

    public static void injectNotificationManager(UpdateStatusService instance, NotificationManager notificationManager) {
        instance.notificationManager = notificationManager;
    }
}
