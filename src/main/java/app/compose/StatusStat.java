/*
 * Describes the measured state of a status text: the text, its length, the allowed maximum,
 * whether it can be sent, whether it has a subject, and a cursor position. Nothing here computes
 * these values from the text; the class only stores them. Like StatusParams it is immutable, with
 * copy, copy$default and a masked constructor. That constructor's defaults take the maximum length
 * from TwitterTextParser's default configuration.
 */
package app.compose;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.twitter.twittertext.TwitterTextParser;

import model.CursorPosition;

public final class StatusStat {
  public final String status;
  public final int length;
  public final int maxLength;
  public final boolean canSend;
  public final boolean hasSubject;
  /**
   * May be null: neither the constructor nor copy checks it, and hashCode treats null as 0.
   */
  public final CursorPosition cursorPosition;

  public StatusStat(final String status, final int length, final int maxLength, final boolean canSend, final boolean hasSubject, final CursorPosition cursorPosition) {
    Intrinsics.checkNotNullParameter(status, "status");
    this.status = status;
    this.length = length;
    this.maxLength = maxLength;
    this.canSend = canSend;
    this.hasSubject = hasSubject;
    this.cursorPosition = cursorPosition;
  }

  // Each set bit of mask keeps this instance's value for that argument.
  public static StatusStat copy$default(final StatusStat statusStat, final String status, final int length, final int maxLength, final boolean canSend, final boolean hasSubject, final CursorPosition cursorPosition, final int mask, final Object ignored) {
    // With mask 0x30 the copy keeps this hasSubject and cursorPosition and takes the other four
    // values from the arguments.
    return statusStat.copy((mask & 1) != 0 ? statusStat.status : status, (mask & 2) != 0 ? statusStat.length : length, (mask & 4) != 0 ? statusStat.maxLength : maxLength, (mask & 8) != 0 ? statusStat.canSend : canSend, (mask & 0x10) != 0 ? statusStat.hasSubject : hasSubject, (mask & 0x20) != 0 ? statusStat.cursorPosition : cursorPosition);
  }

  public final int getLength() {
    return this.length;
  }

  public final int getMaxLength() {
    return this.maxLength;
  }

  public final boolean getCanSend() {
    return this.canSend;
  }

  

  public final boolean getHasSubject() {
    return this.hasSubject;
  }

  public final CursorPosition getCursorPosition() {
    return this.cursorPosition;
  }

  public final String component1() {
    return this.status;
  }

  public final StatusStat copy(final String status, final int length, final int maxLength, final boolean canSend, final boolean hasSubject, final CursorPosition cursorPosition) {
    // Only status is null-checked; cursorPosition may be passed as null.
    Intrinsics.checkNotNullParameter(status, "status");
    return new StatusStat(status, length, maxLength, canSend, hasSubject, cursorPosition);
  }

  // Each set bit of mask replaces that argument with its default value.
  public StatusStat(String status, int length, int maxLength, boolean canSend, boolean hasSubject, CursorPosition cursorPosition, int mask, DefaultConstructorMarker marker) {
	// Mask 0x3F sets every default: empty status, length 0, the default configuration's maximum
	// weighted tweet length, both flags false and a null cursor position.
	this((mask & 1) != 0 ? "" : status, (mask & 2) != 0 ? 0 : length,
			(mask & 4) != 0 ? TwitterTextParser.TWITTER_TEXT_DEFAULT_CONFIG.getMaxWeightedTweetLength() : maxLength,
			(mask & 8) != 0 ? false : canSend, (mask & 0x10) != 0 ? false : hasSubject, (mask & 0x20) != 0 ? null : cursorPosition);
}

@Override
public boolean equals(Object o) {
              if (this == o) return true;
      if (!(o instanceof StatusStat)) return false;
      StatusStat other = (StatusStat) o;
    if (!Intrinsics.areEqual(this.status, other.status)) return false;
      if (this.length != other.length) return false;
      if (this.maxLength != other.maxLength) return false;
      if (this.canSend != other.canSend) return false;
      if (this.hasSubject != other.hasSubject) return false;
      // cursorPosition is compared with == rather than equals, so two values match only when they
      // are the same reference or both null.
      return this.cursorPosition == other.cursorPosition;
}

@Override
public int hashCode() {
      int result = this.status.hashCode();
      // Fields are mixed in the same order as equals compares them, using Integer and Boolean hash
      // codes for the primitives.
      result = result * 31 + Integer.hashCode(this.length);
      result = result * 31 + Integer.hashCode(this.maxLength);
      result = result * 31 + Boolean.hashCode(this.canSend);
      result = result * 31 + Boolean.hashCode(this.hasSubject);
      result = result * 31 + (this.cursorPosition == null ? 0 : this.cursorPosition.hashCode());
      return result;
}

@Override
public String toString() {
      // Lists all six fields in declaration order.
      return "StatusStat(status=" + this.status + ", length=" + this.length + ", maxLength=" + this.maxLength + ", canSend=" + this.canSend + ", hasSubject=" + this.hasSubject + ", cursorPosition=" + this.cursorPosition + ')';
}
}
