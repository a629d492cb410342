/*
 * Holds the four text parts of a status (prefix, subject, url and suffix), none of them null, and
 * joins them into one line with formatText. Instances are immutable. copy and copy$default make
 * changed copies, and the masked constructor fills chosen parts with empty strings. equals,
 * hashCode and toString cover all four parts in the same order.
 */
package app.compose;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StatusParams {
  public final String prefix;
  public final String subject;
  public final String url;
  public final String suffix;

  public StatusParams(final String prefix, final String subject, final String url, final String suffix) {
    Intrinsics.checkNotNullParameter(prefix, "prefix");
    Intrinsics.checkNotNullParameter(subject, "subject");
    Intrinsics.checkNotNullParameter(url, "url");
    Intrinsics.checkNotNullParameter(suffix, "suffix");
    this.prefix = prefix;
    this.subject = subject;
    this.url = url;
    this.suffix = suffix;
  }

  // Each set bit of mask keeps this instance's value for that argument.
  public static StatusParams copy$default(final StatusParams statusParams, final String prefix, final String subject, final String url, final String suffix, final int mask, final Object ignored) {
    // With mask 5 (bits 1 and 4) the copy keeps this prefix and url and takes subject and suffix
    // from the arguments.
    return statusParams.copy((mask & 1) != 0 ? statusParams.prefix : prefix, (mask & 2) != 0 ? statusParams.subject : subject, (mask & 4) != 0 ? statusParams.url : url, (mask & 8) != 0 ? statusParams.suffix : suffix);
  }

  public final String getPrefix() {
    return this.prefix;
  }

  

  /** Joins the non-empty parts, separated by single spaces. */
  public final String formatText() {
    // A space precedes every non-empty part after the prefix, and is dropped again when the prefix
    // is empty, so ("", "A", "u", "") gives "A u".
    final String text = (this.prefix.length() > 0 ? this.prefix : "") + (this.subject.length() > 0 ? " " + this.subject : "") + (this.url.length() > 0 ? " " + this.url : "") + (this.suffix.length() > 0 ? " " + this.suffix : "");
    // For ("", "A", "", "") the text is " A", so the leading space is cut to give "A"; with a
    // non-empty prefix the text is returned as built, and four empty parts give "".
    return this.prefix.length() == 0 && text.startsWith(" ") ? text.substring(1) : text;
  }

  /**
   * Returns the prefix, the first of the four parts.
   */
  public final String component1() {
    return this.prefix;
  }

  public final StatusParams copy(final String prefix, final String subject, final String url, final String suffix) {
    Intrinsics.checkNotNullParameter(prefix, "prefix");
    Intrinsics.checkNotNullParameter(subject, "subject");
    Intrinsics.checkNotNullParameter(url, "url");
    Intrinsics.checkNotNullParameter(suffix, "suffix");
    return new StatusParams(prefix, subject, url, suffix);
  }

  public final String getSubject() {
    return this.subject;
  }

  public final String getSuffix() {
    return this.suffix;
  }

  public final String getUrl() {
    return this.url;
  }

  // Each set bit of mask replaces that argument with an empty string.
  public StatusParams(String prefix, String subject, String url, String suffix, int mask, DefaultConstructorMarker marker) {
	// With mask 3, prefix and subject become empty while url and suffix are kept; the marker
	// argument is not read.
	this((mask & 1) != 0 ? "" : prefix, (mask & 2) != 0 ? "" : subject, (mask & 4) != 0 ? "" : url, (mask & 8) != 0 ? "" : suffix);
}

@Override
public boolean equals(Object o) {
              if (this == o) return true;
      if (!(o instanceof StatusParams )) return false;
      StatusParams other = (StatusParams) o;
    // Parts are compared by value with Intrinsics.areEqual, one after another, stopping at the
    // first difference.
    if (!Intrinsics.areEqual(this.prefix, other.prefix)) return false;
      if (!Intrinsics.areEqual(this.subject, other.subject)) return false;
      if (!Intrinsics.areEqual(this.url, other.url)) return false;
      if (!Intrinsics.areEqual(this.suffix, other.suffix)) return false;
      return true;
}

@Override
public int hashCode() {
      // Combines the four part hashes in the same order as equals, multiplying by 31 at each step,
      // so equal instances hash alike.
      int result = this.prefix.hashCode();
      result = result * 31 + this.subject.hashCode();
      result = result * 31 + this.url.hashCode();
      result = result * 31 + this.suffix.hashCode();
      return result;
}

@Override
public String toString() {
      return "StatusParams(prefix=" + this.prefix + ", subject=" + this.subject + ", url=" + this.url + ", suffix=" + this.suffix + ')';
}
}
