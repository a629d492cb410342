/*
 * Bundles what the compose screen shows: the status parts, their measured StatusStat, whether a
 * title is still loading, and an optional error message. Only statusStat must be non-null.
 * statusParams and errorMessage may be null, and equals and hashCode handle that. The masked
 * constructor builds the starting state, and copy$default lets callers change single fields.
 */
package app.compose;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TweetComposeUiState {
  /**
   * Null in the default state built by the masked constructor.
   */
  public final StatusParams statusParams;
  public final StatusStat statusStat;
  public final boolean isLoadingTitle;
  public final String errorMessage;

  public TweetComposeUiState(final StatusParams statusParams, final StatusStat statusStat, final boolean isLoadingTitle, final String errorMessage) {
    Intrinsics.checkNotNullParameter(statusStat, "statusStat");
    this.statusParams = statusParams;
    this.statusStat = statusStat;
    this.isLoadingTitle = isLoadingTitle;
    this.errorMessage = errorMessage;
  }

  // Each set bit of mask keeps this instance's value for that argument.
  public static TweetComposeUiState copy$default(final TweetComposeUiState uiState, final StatusParams statusParams, final StatusStat statusStat, final boolean isLoadingTitle, final String errorMessage, final int mask, final Object ignored) {
    // With mask 14, only statusParams comes from the arguments; the StatusStat, loading flag and
    // error message are kept.
    return uiState.copy((mask & 1) != 0 ? uiState.statusParams : statusParams, (mask & 2) != 0 ? uiState.statusStat : statusStat, (mask & 4) != 0 ? uiState.isLoadingTitle : isLoadingTitle, (mask & 8) != 0 ? uiState.errorMessage : errorMessage);
  }

  public final StatusParams getStatusParams() {
    return this.statusParams;
  }

  public final StatusStat getStatusStat() {
    return this.statusStat;
  }

  public final String getErrorMessage() {
    return this.errorMessage;
  }

  

  public final TweetComposeUiState copy(final StatusParams statusParams, final StatusStat statusStat, final boolean isLoadingTitle, final String errorMessage) {
    // Only statusStat is null-checked; the other object arguments may be null.
    Intrinsics.checkNotNullParameter(statusStat, "statusStat");
    return new TweetComposeUiState(statusParams, statusStat, isLoadingTitle, errorMessage);
  }

  // Each set bit of mask replaces that argument with its default value.
  public TweetComposeUiState(StatusParams statusParams, StatusStat statusStat, boolean isLoadingTitle, String errorMessage, int mask, DefaultConstructorMarker marker) {
	// With mask 15 the state has no params, an all-default StatusStat (mask 63 sets all six of its
	// defaults), isLoadingTitle true and no error message.
	this((mask & 1) != 0 ? null : statusParams,
			(mask & 2) != 0 ? new StatusStat(null, 0, 0, false, false, null, 63, null) : statusStat,
			(mask & 4) != 0 ? true : isLoadingTitle, (mask & 8) == 0 ? errorMessage : null);
}

@Override
public boolean equals(Object o) {
              if (this == o) return true;
      if (!(o instanceof TweetComposeUiState)) return false;
      TweetComposeUiState other = (TweetComposeUiState) o;
    // Intrinsics.areEqual treats two nulls as equal, so two states with null params can match.
    if (!Intrinsics.areEqual(this.statusParams, other.statusParams)) return false;
      if (!Intrinsics.areEqual(this.statusStat, other.statusStat)) return false;
      if (this.isLoadingTitle != other.isLoadingTitle) return false;
      if (!Intrinsics.areEqual(this.errorMessage, other.errorMessage)) return false;
      return true;
}

@Override
public int hashCode() {
      // Null fields contribute 0, matching the null-tolerant equals.
      int result = this.statusParams == null ? 0 : this.statusParams.hashCode();
      result = result * 31 + this.statusStat.hashCode();
      result = result * 31 + Boolean.hashCode(this.isLoadingTitle);
      result = result * 31 + (this.errorMessage == null ? 0 : this.errorMessage.hashCode());
      return result;
}

@Override
public String toString() {
      return "TweetComposeUiState(statusParams=" + this.statusParams + ", statusStat=" + this.statusStat + ", isLoadingTitle=" + this.isLoadingTitle + ", errorMessage=" + this.errorMessage + ')';
}
}
