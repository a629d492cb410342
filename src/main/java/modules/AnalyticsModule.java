/*
 * Supplies FirebaseAnalytics for a context through getInstance, which returns the library's shared
 * instance.
 */
package modules;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsModule {
  public FirebaseAnalytics provideFirebaseAnalytics(Context context) {
    return FirebaseAnalytics.getInstance(context);
  }
}
