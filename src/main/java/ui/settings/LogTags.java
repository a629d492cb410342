package ui.settings;

public abstract class LogTags {
    /**
     * Not final, so any code can reassign it. It holds the same text as PrefTags.tag.
     */
    public static String tag = "t4.d";
}
