/*
 * Holds a tag string set to SettingsPresenter's fully qualified class name.
 */
package ui.settings;

import settings.SettingsPresenter;

public abstract class LogTags {
    public static String tag = SettingsPresenter.class.getName();
}
