/*
 * Entry activity for view intents; its behavior is entirely inherited.
 */
package net.yslibrary.omnitweety.share.listener;

import share.BaseViewIntentListenerActivity;

public final class ViewIntentListenerActivity extends BaseViewIntentListenerActivity {
}
