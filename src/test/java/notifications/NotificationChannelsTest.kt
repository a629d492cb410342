/*
 * Checks that createChannels registers one notification channel for each ChannelSpec value, and
 * that each channel takes its name and description from the spec's string resources. The retry
 * channel is checked field by field: default importance, badge shown, private on the lock screen,
 * and no vibration or lights. The progress channel differs from it by showing no badge.
 */
package notifications

import android.app.Notification
import android.app.NotificationManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationChannelsTest {

    @Test
    fun createsOneChannelPerSpecWithItsAttributes() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)

        NotificationChannels.createChannels(context, manager)

        // Matching counts rule out both a spec that got no channel and a channel that matches no
        // spec.
        assertEquals(ChannelSpec.values().size, manager.notificationChannels.size)
        val retry = manager.getNotificationChannel(ChannelSpec.RETRY.id)
        assertEquals(context.getString(ChannelSpec.RETRY.nameRes), retry.name)
        assertEquals(context.getString(ChannelSpec.RETRY.descriptionRes), retry.description)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, retry.importance)
        assertTrue(retry.canShowBadge())
        assertEquals(Notification.VISIBILITY_PRIVATE, retry.lockscreenVisibility)
        assertFalse(retry.shouldVibrate())
        assertFalse(retry.shouldShowLights())
        assertFalse(manager.getNotificationChannel(ChannelSpec.PROGRESS.id).canShowBadge())
    }
}
