/*
 * Tests the settings presenter built from the app's graph. It loads the share settings into its
 * state and then clears loading. It writes each change to the settings store and, for the
 * view-intent option, to the enabled state of the component that VIEW_INTENT_ACTIVITY names. A
 * settings file that can't be parsed makes loading end with an error message, which clearError
 * removes.
 */
package settings

import android.content.ComponentName
import android.content.pm.PackageManager
import kotlinx.coroutines.runBlocking
import model.CursorPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.app
import testing.awaitMain
import testing.corruptSettings
import testing.settings
import testing.viewModels
import usecase.GetAutoDisplayEnabledUseCase.Companion.VIEW_INTENT_ACTIVITY

@RunWith(RobolectricTestRunner::class)
class SettingsPresenterTest {

    @Test
    fun showsAndSavesTheShareSettings() {
        val presenter = viewModels().settingsPresenterProvider.get()
        awaitMain { !presenter.state.value.loading }
        presenter.state.value.let {
            // These are the values read from settings that have never been written: title fetching
            // and view intents on, with the cursor at END_PREFIX.
            assertTrue(it.fetchTitleEnabled && it.viewIntentEnabled)
            assertEquals(CursorPosition.END_PREFIX, it.cursorPosition)
        }
        presenter.setFetchTitleEnabled(false)
        presenter.setViewIntentEnabled(false)
        presenter.setCursorPosition(CursorPosition.START_SUFFIX)
        // The test waits until all three changes show in the state before it reads the stored
        // values back.
        awaitMain {
            presenter.state.value.let { !it.fetchTitleEnabled && !it.viewIntentEnabled && it.cursorPosition == CursorPosition.START_SUFFIX }
        }
        assertFalse(runBlocking { settings().readFetchTitleEnabled() })
        // Turning view intents off disables the VIEW_INTENT_ACTIVITY component in the package
        // manager.
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app().packageManager.getComponentEnabledSetting(ComponentName(app(), VIEW_INTENT_ACTIVITY))
        )
    }

    @Test
    fun anUnreadableSettingsFileEndsLoadingWithItsError() {
        // The file is broken before the presenter is built, so the presenter's first load reads
        // the broken file.
        corruptSettings()
        val presenter = viewModels().settingsPresenterProvider.get()
        awaitMain { presenter.state.value.errorMessage != null }
        // Loading must end even though the load failed.
        assertFalse(presenter.state.value.loading)
        presenter.clearError()
        assertEquals(null, presenter.state.value.errorMessage)
    }
}
