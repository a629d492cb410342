/*
 * Models what a share popup can ask for. Dismiss, Later and Skip carry no data and expose a shared
 * INSTANCE. Edit and TweetNow each carry a non-null TweetContent and compare by it. Callers tell
 * the actions apart by their subclass.
 */
package net.yslibrary.omnitweety.share.popup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tweet.TweetContent;

public abstract class SharePopupAction {

    /**
     * equals is not overridden, so two Dismiss objects match only if they are the same object.
     * Using INSTANCE keeps comparisons working.
     */
    public static final class Dismiss extends SharePopupAction {
        public static final Dismiss INSTANCE = new Dismiss();

        public Dismiss() {
            super(null);
        }
    }

    public static final class Edit extends SharePopupAction {
        public final TweetContent content;

        /**
         * Null content is rejected here, which lets hashCode call content.hashCode without a null
         * check.
         */
        public Edit(TweetContent tweetContent) {
            super(null);
            Intrinsics.checkNotNullParameter(tweetContent, "content");
            this.content = tweetContent;
        }

        /**
         * Two Edit actions are equal when their contents are equal. An Edit never equals a
         * TweetNow with the same content, because the instanceof check fails first.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Edit)) {
                return false;
            }
            Edit edit = (Edit) obj;
            if (Intrinsics.areEqual(this.content, edit.content)) {
                return true;
            }
            return false;
        }

        public final TweetContent getContent() {
            return this.content;
        }

        /**
         * Derived from content alone, so equal Edit actions hash the same, as equals requires.
         */
        public int hashCode() {
            return this.content.hashCode();
        }

        public String toString() {
            TweetContent tweetContent = this.content;
            StringBuilder sb = new StringBuilder();
            sb.append("Edit(content=");
            sb.append(tweetContent);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Stateless, with identity equality, so compare against INSTANCE.
     */
    public static final class Later extends SharePopupAction {
        public static final Later INSTANCE = new Later();

        public Later() {
            super(null);
        }
    }

    /**
     * Stateless, with identity equality, so compare against INSTANCE.
     */
    public static final class Skip extends SharePopupAction {
        public static final Skip INSTANCE = new Skip();

        public Skip() {
            super(null);
        }
    }

    /**
     * Carries the content to post, checked non-null at construction.
     */
    public static final class TweetNow extends SharePopupAction {
        public final TweetContent content;

        public TweetNow(TweetContent tweetContent) {
            super(null);
            Intrinsics.checkNotNullParameter(tweetContent, "content");
            this.content = tweetContent;
        }

        /**
         * Equal when the contents are equal and the other object is also a TweetNow.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TweetNow)) {
                return false;
            }
            TweetNow tweetNow = (TweetNow) obj;
            if (Intrinsics.areEqual(this.content, tweetNow.content)) {
                return true;
            }
            return false;
        }

        public final TweetContent getContent() {
            return this.content;
        }

        public int hashCode() {
            return this.content.hashCode();
        }

        public String toString() {
            TweetContent tweetContent = this.content;
            StringBuilder sb = new StringBuilder();
            sb.append("TweetNow(content=");
            sb.append(tweetContent);
            sb.append(")");
            return sb.toString();
        }
    }

    public SharePopupAction() {
    }

    /**
     * Subclasses call super(null), which selects this overload; it only delegates to the no-arg
     * constructor.
     */
    public SharePopupAction(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
