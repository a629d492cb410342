/*
 * Tests SavedStateHolder, which keeps values for saving and mirrors them into state flows and a
 * saved-state bundle. The tests fill its flows, syncedFlows and providers maps directly through
 * unchecked casts. On saveState, the current values of synced flows are written under their keys,
 * then each provider's bundle, so a provider replaces a flow value with the same key.
 */
package state

import androidx.savedstate.SavedStateRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedStateHolderTest {

    @Test
    fun setUpdatesFlowsAndTheSavedBundle() {
        // Entries of the initial map appear unchanged in the saved bundle.
        val holder = SavedStateHolder(mapOf("kept" to 1))
        val flow = MutableStateFlow<Any?>(null)
        @Suppress("UNCHECKED_CAST")
        (holder.flows as MutableMap<Any, Any>)["name"] = flow

        // set both pushes the value into the flow registered under the key and records it for
        // saving.
        holder.set("name", "a")

        assertEquals("a", flow.value)
        val bundle = holder.savedStateProvider.saveState()
        assertEquals(setOf("kept", "name"), bundle.keySet())
        assertEquals(1, bundle.getInt("kept"))
        assertEquals("a", bundle.getString("name"))
    }

    @Test
    fun saveWritesSyncedFlowsThenProvidersBack() {
        val holder = SavedStateHolder(emptyMap<String, Any>())
        val synced = MutableStateFlow<Any?>("from flow")
        @Suppress("UNCHECKED_CAST")
        (holder.syncedFlows as MutableMap<Any, Any>).putAll(mapOf("a" to synced, "b" to MutableStateFlow<Any?>("flow b")))
        @Suppress("UNCHECKED_CAST")
        (holder.providers as MutableMap<Any, Any>)["b"] = SavedStateRegistry.SavedStateProvider {
            android.os.Bundle().apply { putString("x", "y") }
        }

        val bundle = holder.savedStateProvider.saveState()

        assertEquals("from flow", bundle.getString("a"))
        // Key b had both a synced flow and a provider, and the provider's bundle is what was
        // saved.
        assertEquals("y", bundle.getBundle("b")!!.getString("x"))
        // A holder built through the other constructor with null arguments saves an empty bundle.
        assertEquals(0, SavedStateHolder(null, 1, null).savedStateProvider.saveState().size())
    }
}
