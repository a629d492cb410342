/*
 * Holds a string equal to SettingsPresenter's fully qualified class name.
 */
package ui.settings;

import settings.SettingsPresenter;

public abstract class PrefTags {
    public static String tag = SettingsPresenter.class.getName();
}
