/*
 * Each constant carries what a notification channel needs: a stable id, string resources for name
 * and description, an importance, a badge flag and a lock-screen visibility. UpdateStatusService
 * posts with PROGRESS and RETRY ids, so channels with these ids must exist before posting on API
 * 26 and later.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationManager;

import net.yslibrary.omnitweety.R;

/** The app's notification channels: posting in progress, and posts that failed and can be retried. */
public enum ChannelSpec {
  /**
   * Low importance without a badge, so the progress notice shows quietly; its content stays
   * visible on the lock screen.
   */
  PROGRESS("status_progress", R.string.channel_progress_name, R.string.channel_progress_description,
      NotificationManager.IMPORTANCE_LOW, false, Notification.VISIBILITY_PUBLIC),
  /**
   * Default importance with a badge; on a secure lock screen the failure notice hides its content.
   */
  RETRY("status_retry", R.string.channel_retry_name, R.string.channel_retry_description,
      NotificationManager.IMPORTANCE_DEFAULT, true, Notification.VISIBILITY_PRIVATE);

  /**
   * Android keys a channel on this id, so a new id makes a new channel while the old one keeps the
   * user's settings.
   */
  private final String id;
  private final int nameRes;
  private final int descriptionRes;
  private final int importance;
  private final boolean showBadge;
  private final int lockscreenVisibility;

  ChannelSpec(String id, int nameRes, int descriptionRes, int importance, boolean showBadge,
      int lockscreenVisibility) {
    this.id = id;
    this.nameRes = nameRes;
    this.descriptionRes = descriptionRes;
    this.importance = importance;
    this.showBadge = showBadge;
    this.lockscreenVisibility = lockscreenVisibility;
  }

  public String getId() {
    return id;
  }

  public int getNameRes() {
    return nameRes;
  }

  public int getDescriptionRes() {
    return descriptionRes;
  }

  public int getImportance() {
    return importance;
  }

  public boolean getShowBadge() {
    return showBadge;
  }

  public int getLockscreenVisibility() {
    return lockscreenVisibility;
  }
}
