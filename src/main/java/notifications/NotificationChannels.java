/*
 * Creates one notification channel per ChannelSpec value and registers them all in a single
 * createNotificationChannels call.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import compat.ChannelFactory;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public abstract class NotificationChannels {
  public static final void createChannels(Context context, NotificationManager notificationManager) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");

    // Notification channels exist only from API 26 (Oreo), so on older devices nothing is created.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

    ChannelSpec[] specs = ChannelSpec.values();

    ArrayList<NotificationChannel> channels = new ArrayList<>(specs.length);
    for (ChannelSpec spec : specs) {
      ChannelSupport.prepare();
      // Name, description, importance, badge and lockscreen visibility come from the spec, and
      // names and descriptions are resolved as string resources in the given context.
      NotificationChannel channel =
          ChannelFactory.create(spec.getId(), context.getString(spec.getNameRes()), spec.getImportance());
      channel.setDescription(context.getString(spec.getDescriptionRes()));
      // Lights and vibration are switched off for every channel, whatever the spec says.
      channel.enableLights(false);
      channel.enableVibration(false);
      channel.setShowBadge(spec.getShowBadge());
      channel.setLockscreenVisibility(spec.getLockscreenVisibility());
      channels.add(channel);
    }

    notificationManager.createNotificationChannels(channels);
  }
}
