package net.yslibrary.omnitweety

import net.yslibrary.omnitweety.setting.SettingsActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsToSettings() {
        println(RuntimeEnvironment.getApplication().javaClass)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        println(activity.supportFragmentManager.fragments)
    }
}
