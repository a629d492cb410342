/*
 * Tests the overlay settings view model. The first test covers showing and saving the prefix,
 * suffix and composer settings, and tracking the overlay permission. The second covers the first
 * start asking for the overlay permission, the second start asking for the developer follow, and
 * the third start asking for neither.
 */
package app.overlay

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.awaitMain
import testing.device
import testing.settings
import testing.viewModels

@RunWith(RobolectricTestRunner::class)
class OverlayViewModelTest {

    /**
     * Starts a new view model and waits until the stored prefix has loaded; by default the prefix
     * is "[nowplaying]".
     */
    private fun started() = viewModels().overlayViewModelProvider.get().apply {
        ensureStarted()
        awaitMain { state.value.prefix.text.isNotEmpty() }
    }

    @Test
    fun showsTheSettingsAndSavesEdits() {
        device(overlay = true)
        val vm = started()
        assertEquals(PrefixValue("[nowplaying]", true), vm.state.value.prefix)
        assertEquals(SuffixValue("", false), vm.state.value.suffix)
        awaitMain { vm.state.value.overlayPermissionGranted }
        // The enabled flag comes first and the text second, so this call yields PrefixValue("np",
        // false).
        vm.setPrefix(false, "np")
        vm.setSuffix(true, "#music")
        vm.setComposerVisible(true)
        awaitMain { vm.state.value.composerVisible && vm.state.value.suffix.enabled && vm.state.value.prefix == PrefixValue("np", false) }
        assertEquals("np", runBlocking { settings().readValuePrefix() })
        device(overlay = false)
        // The device now reports no overlay permission, so the event's re-check clears the flag;
        // markPermissionsGranted then sets it true again.
        vm.emitOverlayEvent()
        awaitMain { !vm.state.value.overlayPermissionGranted }
        vm.markPermissionsGranted()
        awaitMain { vm.state.value.overlayPermissionGranted }
    }

    @Test
    fun asksForTheOverlayPermissionThenTheFollowOnceEach() {
        val first = started()
        awaitMain { first.state.value.overlayPermissionRequested && runBlocking { settings().readOverlayPermissionRequested() } }
        assertFalse(first.state.value.followDeveloperRequested)
        first.clearFlags()
        first.ensureStarted()
        assertFalse(first.state.value.overlayPermissionRequested)

        val second = started()
        awaitMain { second.state.value.followDeveloperRequested && runBlocking { settings().readFollowDeveloperAsked() } }
        assertFalse(second.state.value.overlayPermissionRequested)

        val third = started()
        // Nothing should change here, so a fixed pause gives start-up work time to set a flag
        // before the negative check.
        Thread.sleep(200)
        awaitMain { true }
        assertFalse(third.state.value.overlayPermissionRequested || third.state.value.followDeveloperRequested)
    }
}
