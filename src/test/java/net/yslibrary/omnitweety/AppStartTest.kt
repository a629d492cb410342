/*
 * Starts the app through AppDriver and checks that startup wires its parts together. These parts
 * are injection into the settings activity, the lifecycle callbacks, a Timber tree that forwards
 * to Crashlytics, two notification channels and the first fragment. The second test walks the
 * settings screen, the share settings and the compose screen. On each screen it waits for values
 * that appear only once that screen's view model has loaded.
 */
package net.yslibrary.omnitweety

import android.app.NotificationManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.yslibrary.omnitweety.compose.TweetComposeActivity
import net.yslibrary.omnitweety.setting.SettingsActivity
import net.yslibrary.omnitweety.setting.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppDriver
import testing.app
import testing.pageServer
import timber.log.Timber
import tweet.TweetContent

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsToTheSettingsScreenWithTheGraphInjected() {
        val activity = AppDriver().launch() as SettingsActivity
        assertTrue(activity.navigator is di.InjectionHelper)
        assertTrue(app().lifecycleCallbacks is AppLifecycleCallbacks)
        // LogTree is the tree that the later Timber calls in this test go through.
        assertTrue(Timber.forest().any { it is AppLifecycleCallbacks.LogTree })
        assertEquals(2, app().getSystemService(NotificationManager::class.java).notificationChannels.size)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is SettingsFragment)

        // A warning is kept in Crashlytics with its exception and logged with priority 5, which is
        // Log.WARN. A debug message leaves no log line there.
        Timber.w(IllegalStateException("boom"), "went wrong")
        Timber.d("dropped")
        assertTrue(FirebaseCrashlytics.getInstance().logs.last().startsWith("5, "))
        assertEquals("boom", FirebaseCrashlytics.getInstance().exceptions.last().message)
        assertTrue(FirebaseCrashlytics.getInstance().logs.none { it.endsWith("dropped") })
    }

    @Test
    fun eachScreenGetsItsViewModelFromTheHiltFactory() {
        val driver = AppDriver()
        val settings = driver.launch() as SettingsActivity
        // The prefix field shows [nowplaying] only after the settings view model has read storage,
        // so waiting for it shows that the view model was supplied.
        driver.runUntil { settings.findViewById<EditText>(R.id.prefix_text).text.toString() == "[nowplaying]" }

        settings.showShareFragment()
        driver.runUntil { settings.findViewById<CompoundButton?>(R.id.fetch_title_switch)?.isChecked == true }

        val url = pageServer("Page").url("/").toString()
        // The compose screen builds its status from the default prefix, the title the page server
        // returns for url, and url itself.
        val compose = driver.deliver(TweetComposeActivity.Companion().newIntent(app(), TweetContent("", url)))!!
        driver.runUntil { compose.findViewById<TextView>(R.id.title_text).text == "[nowplaying] Page $url" }
    }
}
