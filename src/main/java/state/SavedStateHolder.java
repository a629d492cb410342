/*
 * Keeps saved-state values by key and mirrors them into state flows: set updates the value map
 * plus any plain or synced flow under that key. When the registry asks the provider to save, it
 * first pulls current values from the synced flows, then from the registered child providers, into
 * the map. It then packs the whole map into a Bundle.
 */
package state;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SavedStateHolder {

    public final Map values;

    public final Map providers;

    public final Map flows;

    public final Map syncedFlows;

    public final SavedStateRegistry.SavedStateProvider savedStateProvider;

    public SavedStateHolder(Map initialState) {
        Intrinsics.checkNotNullParameter(initialState, "initialState");
        // Copied into a mutable map so that later set calls don't write into the caller's map.
        this.values = MapsKt.toMutableMap(initialState);
        this.providers = new LinkedHashMap();
        this.flows = new LinkedHashMap();
        this.syncedFlows = new LinkedHashMap();
        // The provider rebuilds the bundle from this holder on every save, so the bundle reflects
        // the values at save time.
        this.savedStateProvider = () -> createBundle(this);
    }

    public static final Bundle createBundle(SavedStateHolder holder) {
        // Write the current flow and provider values back before building the bundle.
        for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap(holder.syncedFlows).entrySet()) {
            holder.set((String) entry.getKey(), ((MutableStateFlow) entry.getValue()).getValue());
        }
        // Providers run after synced flows, so when a key has both, the provider's saved state is
        // the value that ends up stored.
        for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap(holder.providers).entrySet()) {
            holder.set((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        Map values = holder.values;
        Pair[] pairs;
        // An empty map yields an empty Bundle.
        if (values.isEmpty()) {
            pairs = new Pair[0];
        } else {
            Collection pairList = new ArrayList(values.size());
            for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                pairList.add(TuplesKt.to((String) entry.getKey(), entry.getValue()));
            }
            pairs = (Pair[]) pairList.toArray(new Pair[0]);
        }
        return BundleKt.bundleOf(pairs);
    }

    public final SavedStateRegistry.SavedStateProvider getSavedStateProvider() {
        return this.savedStateProvider;
    }

    public final void set(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.values.put(key, value);
        MutableStateFlow flow = (MutableStateFlow) this.flows.get(key);
        if (flow != null) {
            flow.setValue(value);
        }
        MutableStateFlow syncedFlow = (MutableStateFlow) this.syncedFlows.get(key);
        if (syncedFlow != null) {
            syncedFlow.setValue(value);
        }
    }

    // Default-arguments constructor: bit 0 of mask selects an empty initial state.
    public SavedStateHolder(Map map, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 ignores map and starts with an empty state, while mask 0 uses map.
        this((mask & 1) != 0 ? MapsKt.emptyMap() : map);
    }
}
