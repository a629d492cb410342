/*
 * Tests SettingsActivity end to end through AppDriver. It covers the stored prefix and suffix
 * values being shown and edits being saved back, and the first-start prompts for overlay
 * permission and following. It also covers each row's screen or outside link, and the share
 * settings for title fetching, the link entry component and the cursor position. Finally it checks
 * that an error in the share settings is shown as a toast. Most tests begin with started(), which
 * marks both first-start prompts as done so no dialog covers the screen. Outside links are read
 * from driver.external.
 */
package net.yslibrary.omnitweety.setting

import android.content.ComponentName
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.CursorPosition
import net.yslibrary.omnitweety.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import prefs.SettingsRootFragment
import testing.AppDriver
import testing.RecordingStatusView
import testing.app
import testing.device
import testing.services
import testing.settings
import testing.viewModels
import ui.settings.ShareFragment
import usecase.GetAutoDisplayEnabledUseCase.Companion.VIEW_INTENT_ACTIVITY

@RunWith(RobolectricTestRunner::class)
class SettingsFlowTest {

    private val driver = AppDriver()

    /**
     * Both prompt flags are written before launch, so the activity finds them already set when it
     * starts.
     */
    private fun started(): SettingsActivity {
        runBlocking {
            // Past the first-start prompts, which have a test of their own.
            settings().setOverlayPermissionRequested(true)
            settings().setFollowDeveloperAsked(true)
        }
        return driver.launch() as SettingsActivity
    }

    private fun SettingsActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Returns the fragment in the container, which tells which settings screen is showing.
     */
    private fun SettingsActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    /** What the app last handed to another app. */
    private fun opened() = driver.run(10).let { driver.external.last() }.let { it.action + " " + it.data }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun prefixAndSuffixShowTheStoredValuesAndSaveEdits() {
        val activity = started()
        driver.runUntil { activity.findViewById<EditText>(R.id.prefix_text).text.toString() == "[nowplaying]" }
        assertTrue(activity.findViewById<CompoundButton>(R.id.prefix_switch).isChecked)
        // With nothing stored yet, the prefix switch starts on and the suffix switch starts off.
        assertEquals(false, activity.findViewById<CompoundButton>(R.id.suffix_switch).isChecked)

        activity.findViewById<CompoundButton>(R.id.prefix_switch).isChecked = false
        activity.findViewById<EditText>(R.id.suffix_text).setText("#np")
        activity.findViewById<CompoundButton>(R.id.suffix_switch).isChecked = true
        activity.findViewById<CompoundButton>(R.id.always_show_switch).isChecked = true
        // The edits are saved after the switches and text change, so the test polls storage until
        // all three changes have landed.
        driver.runUntil { runBlocking { settings().readUseSuffix() && settings().readValueSuffix() == "#np" && !settings().readUsePrefix() } }
        assertTrue(runBlocking { viewModels().getAlwaysShowComposeDialogEnabledUseCase().execute() })

        val view = RecordingStatusView()
        runBlocking { services().buildAndUpdateStatusPresenterProvider.get().apply { attachView(view) }.updateStatusWithTimeout("Song", "https://example.com") }
        // calls[1] is the second call the recording view received, and the built status is
        // expected there.
        assertEquals("status:Song https://example.com #np", view.calls[1])
    }

    @Test
    fun firstStartsAskForTheOverlayPermissionThenTheFollowOnce() {
        // No prompt flags are stored in this test, so this launch is a first start.
        val first = driver.launch() as SettingsActivity
        driver.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the first prompt sends the user to the overlay permission screen for this
        // package.
        assertEquals("${Settings.ACTION_MANAGE_OVERLAY_PERMISSION} package:${app().packageName}", opened())
        // The activity is taken through pause, stop and destroy so that the next launch starts a
        // new one.
        driver.activities.last().pause().stop().destroy()

        driver.launch()
        // Waits for a dialog other than the first one shown, which is the follow prompt.
        driver.runUntil { dialog().isShowing && dialog() !== ShadowDialog.getShownDialogs().first() }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("android.intent.action.VIEW https://twitter.com/example_account", opened())
        driver.activities.last().pause().stop().destroy()

        // Counts the dialogs shown so far; the third launch must add none, since both prompts were
        // answered.
        val shown = ShadowDialog.getShownDialogs().size
        driver.launch()
        driver.run(1000)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        // The first activity is the one that was torn down after its prompt.
        assertTrue(first.isDestroyed)
    }

    @Test
    fun everyRowReachesItsScreenOrLink() {
        device(overlay = false)
        val activity = started()
        // With overlay permission off on the device, this row opens the system overlay permission
        // screen for this package.
        activity.click(R.id.overlay_permission_row)
        assertEquals("${Settings.ACTION_MANAGE_OVERLAY_PERMISSION} package:${app().packageName}", opened())

        activity.click(R.id.share_settings_row)
        driver.run(100)
        assertTrue(activity.shown() is ShareFragment)
        // Back from the share screen returns to the main settings fragment.
        activity.onBackPressedDispatcher.onBackPressed()
        driver.run(100)
        assertTrue(activity.shown() is SettingsFragment)

        activity.click(R.id.about_row)
        driver.run(100)
        assertTrue(activity.shown() is SettingsRootFragment)
        // Each screen shown is logged, and taking nobody elsewhere.
        val external = driver.external.size
        assertTrue(listOf("settings", "about").all { s -> FirebaseCrashlytics.getInstance().logs.any { it.endsWith("screen $s") } })
        assertEquals(external, driver.external.size)
        // opened() first runs the driver for 10 ms so the click's intent has been handed out
        // before the last one is read.
        activity.click(R.id.developer_row)
        assertEquals("android.intent.action.VIEW https://twitter.com/example_account", opened())
        activity.click(R.id.help_row)
        assertEquals("android.intent.action.VIEW " + app().getString(R.string.about_help_url), opened())
        // Up from the about screen goes back to the main settings fragment.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(android.R.id.home)
        driver.run(100)
        assertTrue(activity.shown() is SettingsFragment)
    }

    @Test
    fun shareSettingsSaveTitleFetchingLinkEntryAndCursorPosition() {
        val activity = started()
        activity.click(R.id.share_settings_row)
        // The switch is looked up as nullable because it exists only once the share fragment is
        // attached, so this wait covers both the fragment and the loaded value.
        driver.runUntil { activity.findViewById<CompoundButton?>(R.id.fetch_title_switch)?.isChecked == true }
        activity.findViewById<CompoundButton>(R.id.fetch_title_switch).isChecked = false
        // Turning the view intent switch off is checked in the package manager, where the link
        // entry activity must become disabled.
        activity.findViewById<CompoundButton>(R.id.view_intent_switch).isChecked = false
        driver.runUntil { !runBlocking { settings().readFetchTitleEnabled() } }
        driver.runUntil {
            app().packageManager.getComponentEnabledSetting(ComponentName(app(), VIEW_INTENT_ACTIVITY)) ==
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }

        val list = activity.findViewById<RecyclerView>(R.id.share_settings_list)
        // The first row opens a single-choice dialog. The item is picked by CursorPosition
        // ordinal, so the test expects the dialog to list positions in enum order.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog().listView.setItemChecked(CursorPosition.START_SUFFIX.ordinal, true)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.runUntil { runBlocking { settings().cursorPositionFlow.first() } == CursorPosition.START_SUFFIX }
    }

    @Test
    fun aShareSettingsErrorIsShownAsAMessage() {
        // A state the link entry's switch doesn't know: disabled by the user elsewhere.
        app().packageManager.setComponentEnabledSetting(
            ComponentName(app(), VIEW_INTENT_ACTIVITY), PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0
        )
        val activity = started()
        activity.click(R.id.share_settings_row)
        driver.runUntil { driver.log.any { it.startsWith("toast: ") } }
        // The message carries the numeric state that the package manager reports for the link
        // entry component.
        assertEquals("toast: Unexpected state: 3", driver.log.last { it.startsWith("toast: ") })
    }
}
