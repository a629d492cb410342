/*
 * Robolectric tests for device checks and component state, reached through the shared testing
 * helpers. The first test switches the simulated device between two states with device() and reads
 * connectivity and overlay permission through the activity checks and the network provider. The
 * second test moves the view-intent activity's enabled state through a use case and a
 * component-state manager. It then reads that state back from the package manager.
 */
package device

import android.content.ComponentName
import android.content.pm.PackageManager
import domain.ComponentState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.activities
import testing.app
import testing.device
import testing.graph
import testing.viewModels
import usecase.GetAutoDisplayEnabledUseCase.Companion.VIEW_INTENT_ACTIVITY

@RunWith(RobolectricTestRunner::class)
class DeviceStateTest {

    @Test
    fun checksReadConnectivityAndOverlayPermission() = runBlocking {
        val helpers = activities()
        device(online = true, overlay = false)
        assertTrue(helpers.connectivityCheck().check())
        assertFalse(helpers.overlayPermissionCheck().check())
        // The helpers object was built before this change, yet its checks now answer the other
        // way. So the checks read the current device state rather than a value captured earlier.
        device(online = false, overlay = true)
        assertFalse(helpers.connectivityCheck().check())
        assertTrue(helpers.overlayPermissionCheck().check())
        assertFalse(graph().networkInfoProvider.get().currentState())
    }

    @Test
    fun componentStateIsReadAndSetThroughThePackageManager() = runBlocking {
        val manager = graph().componentStateManagerSingleton.get()
        val viewIntent = viewModels().getAutoDisplayEnabledUseCase()
        // Before anything is set, the manager reports DEFAULT, and the use case still treats the
        // activity as enabled.
        assertEquals(ComponentState.DEFAULT, manager.getComponentState(VIEW_INTENT_ACTIVITY))
        assertTrue(viewIntent.execute())

        viewIntent.set(false)
        val component = ComponentName(app(), VIEW_INTENT_ACTIVITY)
        // Reading the package manager directly confirms that the use case wrote the disabled
        // setting there.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().packageManager.getComponentEnabledSetting(component))
        assertEquals(ComponentState.DISABLED, manager.getComponentState(VIEW_INTENT_ACTIVITY))
        assertFalse(viewIntent.execute())

        // Enabling through the manager is read back as ENABLED, which differs from the DEFAULT
        // seen at the start.
        manager.setComponentEnabled(VIEW_INTENT_ACTIVITY, true)
        assertEquals(ComponentState.ENABLED, manager.getComponentState(VIEW_INTENT_ACTIVITY))
    }
}
