package compat;

import android.app.NotificationChannel;

public abstract class ChannelFactory {
  /** Only for API 26 and later, where NotificationChannel exists. */
  public static NotificationChannel create(String id, CharSequence name, int importance) {
    return new NotificationChannel(id, name, importance);
  }
}
