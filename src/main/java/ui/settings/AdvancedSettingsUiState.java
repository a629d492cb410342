/*
 * Immutable snapshot of the advanced settings screen: two feature toggles, a cursor position, a
 * loading flag and an optional error message. State changes by copying: copy builds a new instance
 * from five values, and copyWithDefaults takes each field whose mask bit is set from an existing
 * instance. The defaults constructor uses the same bit layout but puts fixed defaults in place of
 * masked fields. equals and hashCode cover all five fields, so two states holding the same values
 * compare equal.
 */
package ui.settings;

import model.CursorPosition;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdvancedSettingsUiState {
    public final boolean fetchTitleEnabled;
    /**
     * Must not be null; both the constructor and copy check it.
     */
    public final CursorPosition cursorPosition;
    /**
     * May be null, meaning there is no error.
     */
    public final String errorMessage;
    public final boolean loading;
    public final boolean viewIntentEnabled;

    public AdvancedSettingsUiState(boolean fetchTitleEnabled, boolean viewIntentEnabled, CursorPosition cursorPosition, boolean loading, String errorMessage) {
        Intrinsics.checkNotNullParameter(cursorPosition, "cursorPosition");
        this.fetchTitleEnabled = fetchTitleEnabled;
        this.viewIntentEnabled = viewIntentEnabled;
        this.cursorPosition = cursorPosition;
        this.loading = loading;
        this.errorMessage = errorMessage;
    }

    /**
     * Mask bits 1, 2, 4, 8 and 16 stand for fetchTitleEnabled, viewIntentEnabled, cursorPosition,
     * loading and errorMessage; a set bit substitutes false, false, END_PREFIX, false or null. For
     * example, mask 20 (4|16) gives END_PREFIX and a null message and keeps the other passed
     * values; the marker is ignored.
     */
    public AdvancedSettingsUiState(boolean fetchTitleEnabled, boolean viewIntentEnabled, CursorPosition cursorPosition, boolean loading, String errorMessage, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? false : fetchTitleEnabled, (mask & 2) == 0 ? viewIntentEnabled : false, (mask & 4) != 0 ? CursorPosition.END_PREFIX : cursorPosition, (mask & 8) != 0 ? false : loading, (mask & 16) == 0 ? errorMessage : null);
    }

    /**
     * A set mask bit keeps the existing instance's field instead of the argument. For example,
     * mask 23 (all bits except 8) with loading=true returns a copy in which only loading changes.
     */
    public static AdvancedSettingsUiState copyWithDefaults(AdvancedSettingsUiState advancedSettingsUiState, boolean fetchTitleEnabled, boolean viewIntentEnabled, CursorPosition cursorPosition, boolean loading, String errorMessage, int mask, Object marker) {
        if ((mask & 1) != 0) {
            fetchTitleEnabled = advancedSettingsUiState.fetchTitleEnabled;
        }
        if ((mask & 2) != 0) {
            viewIntentEnabled = advancedSettingsUiState.viewIntentEnabled;
        }
        if ((mask & 4) != 0) {
            cursorPosition = advancedSettingsUiState.cursorPosition;
        }
        if ((mask & 8) != 0) {
            loading = advancedSettingsUiState.loading;
        }
        if ((mask & 16) != 0) {
            errorMessage = advancedSettingsUiState.errorMessage;
        }
        return advancedSettingsUiState.copy(fetchTitleEnabled, viewIntentEnabled, cursorPosition, loading, errorMessage);
    }

    public final AdvancedSettingsUiState copy(boolean fetchTitleEnabled, boolean viewIntentEnabled, CursorPosition cursorPosition, boolean loading, String errorMessage) {
        Intrinsics.checkNotNullParameter(cursorPosition, "cursorPosition");
        return new AdvancedSettingsUiState(fetchTitleEnabled, viewIntentEnabled, cursorPosition, loading, errorMessage);
    }

    public final CursorPosition getCursorPosition() {
        return this.cursorPosition;
    }

    public final boolean isFetchTitleEnabled() {
        return this.fetchTitleEnabled;
    }

    public final boolean isViewIntentEnabled() {
        return this.viewIntentEnabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdvancedSettingsUiState)) {
            return false;
        }
        AdvancedSettingsUiState advancedSettingsUiState = (AdvancedSettingsUiState) obj;
        // cursorPosition is compared by identity, while errorMessage is compared null-safely
        // below.
        if (this.fetchTitleEnabled != advancedSettingsUiState.fetchTitleEnabled || this.viewIntentEnabled != advancedSettingsUiState.viewIntentEnabled || this.cursorPosition != advancedSettingsUiState.cursorPosition || this.loading != advancedSettingsUiState.loading) {
            return false;
        }
        String message = this.errorMessage;
        String otherMessage = advancedSettingsUiState.errorMessage;
        return Intrinsics.areEqual(message, otherMessage);
    }

    @Override
    public int hashCode() {
        // Fields are combined with multiplier 31 in declaration order; a null message adds 0.
        int result = ((((((Boolean.hashCode(this.fetchTitleEnabled) * 31) + Boolean.hashCode(this.viewIntentEnabled)) * 31) + this.cursorPosition.hashCode()) * 31) + Boolean.hashCode(this.loading)) * 31;
        String message = this.errorMessage;
        return result + (message == null ? 0 : message.hashCode());
    }

    @Override
    public String toString() {
        // The loading field is printed under the label isLoading.
        return "AdvancedSettingsUiState(fetchTitleEnabled=" + this.fetchTitleEnabled + ", viewIntentEnabled=" + this.viewIntentEnabled + ", cursorPosition=" + this.cursorPosition + ", isLoading=" + this.loading + ", errorMessage=" + this.errorMessage + ")";
    }
}
