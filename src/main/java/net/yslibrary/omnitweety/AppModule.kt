/*
 * Supplies app-wide Android services and helpers from an Application or Context. System services
 * are looked up by service name and cast to their manager types, and the text extractor is
 * configured before it is returned. Lifecycle callbacks are built from the application and a
 * notification manager, so that manager must be obtained first, for example from
 * provideNotificationManager.
 */
package net.yslibrary.omnitweety

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.WindowManager
import com.twitter.twittertext.Extractor

/**
 * Open so a subclass can replace provideLifecycleCallbacks, the only open provider here.
 */
open class AppModule {
  fun provideAppContext(
    context: Context,
  ): Context = context

  fun provideConnectivityManager(
    app: Application,
  ): ConnectivityManager {
    return app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  }

  fun provideTwitterText(): Extractor {
    // isExtractURLWithoutProtocol makes the extractor treat bare domains without a scheme as URLs
    // when it scans text.
    return Extractor().apply { isExtractURLWithoutProtocol = true }
  }

  open fun provideLifecycleCallbacks(
    app: Application,
    notificationManager: NotificationManager,
  ): Omnitweety.LifecycleCallbacks {
    return AppLifecycleCallbacks(
      app,
      notificationManager,
    )
  }

  fun provideNotificationManager(
    app: Application,
  ): NotificationManager {
    return app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  }

  fun providePackageManager(
    app: Application,
  ): PackageManager {
    return app.packageManager
  }

  fun provideWindowManager(
    app: Application,
  ): WindowManager {
    return app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
  }
}
