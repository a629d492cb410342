package state;

import A0.f_2;
import A0.j_2;

import M.c_2;

import P3.y_2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import o3.h_2;
import o3.m_2;

import p3.F_2;

public final class SavedStateHolder {

    public final Map values;

    public final Map providers;

    public final Map flows;

    public final Map syncedFlows;

    public final f_2.b_2 savedStateProvider;

    public SavedStateHolder(Map initialState) {
        Intrinsics.checkNotNullParameter(initialState, "initialState");
        this.values = F_2.o(initialState);
        this.providers = new LinkedHashMap();
        this.flows = new LinkedHashMap();
        this.syncedFlows = new LinkedHashMap();
        SavedStateHolder holder = this;
        // The provider only calls createBundle, so each save reads the holder's state at that
        // moment.
        this.savedStateProvider = () -> createBundle(holder);
    }

    /**
     * Writes synced-flow values first and provider values second, so a provider wins when both use
     * the same key. Every key in values, including one no longer watched, goes into the bundle.
     */
    public static final Bundle createBundle(SavedStateHolder holder) {
        // Write the current flow and provider values back before building the bundle.
        for (Map.Entry entry : (Set<Map.Entry>) F_2.m(holder.syncedFlows).entrySet()) {
            holder.set((String) entry.getKey(), ((y_2) entry.getValue()).getValue());
        }
        for (Map.Entry entry : (Set<Map.Entry>) F_2.m(holder.providers).entrySet()) {
            holder.set((String) entry.getKey(), ((f_2.b_2) entry.getValue()).a());
        }
        Map values = holder.values;
        h_2[] pairs;
        // With no saved values the bundle is built from zero pairs.
        if (values.isEmpty()) {
            pairs = new h_2[0];
        } else {
            Collection pairList = new ArrayList(values.size());
            for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                pairList.add(m_2.a((String) entry.getKey(), entry.getValue()));
            }
            pairs = (h_2[]) pairList.toArray(new h_2[0]);
        }
        Bundle bundle = c_2.a(Arrays.copyOf(pairs, pairs.length));
        j_2.a(bundle);
        return bundle;
    }

    public final f_2.b_2 getSavedStateProvider() {
        return this.savedStateProvider;
    }

    /**
     * Stores the value before updating any flow for the key. A flow registered under both maps
     * gets the value twice.
     */
    public final void set(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.values.put(key, value);
        y_2 flow = (y_2) this.flows.get(key);
        if (flow != null) {
            flow.setValue(value);
        }
        y_2 syncedFlow = (y_2) this.syncedFlows.get(key);
        if (syncedFlow != null) {
            syncedFlow.setValue(value);
        }
    }

    // Default-arguments constructor: bit 0 of mask selects an empty initial state.
    public SavedStateHolder(Map map, int mask, DefaultConstructorMarker marker) {
        // Bit 0 set means the caller omitted the map argument.
        this((mask & 1) != 0 ? F_2.f() : map);
    }
}
