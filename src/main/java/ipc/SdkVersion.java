/*
 * Reports whether the device runs API level 34 or later.
 */
package ipc;

import android.os.Build;

public abstract class SdkVersion {
  public static boolean isAtLeastApi34() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
  }
}
