/*
 * Registers a broadcast receiver and returns whatever registerReceiver returns.
 */
package ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import content.ContextUtils;

public abstract class ReceiverCompat extends ContextUtils {
  public static Intent registerReceiverCompat(
      Context context,
      BroadcastReceiver receiver,
      IntentFilter filter) {
    if (SdkVersion.isAtLeastApi34()) {
      // From API 34 on, the system requires an explicit export flag for these registrations, so
      // the receiver is marked exported.
      return context.registerReceiver(
          receiver,
          filter,
          SdkVersion.isAtLeastApi34() ? Context.RECEIVER_EXPORTED : 0);
    } else {
      return context.registerReceiver(receiver, filter);
    }
  }
}
