/*
 * Dagger factory step that takes FirebaseAnalytics from AnalyticsModule and throws a
 * NullPointerException if the module's method returned null.
 */
package modules;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AnalyticsProvider implements Factory {
  public static FirebaseAnalytics provideFirebaseAnalytics(AnalyticsModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideFirebaseAnalytics(context));
  }
}
