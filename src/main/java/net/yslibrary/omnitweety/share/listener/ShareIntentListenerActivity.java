/*
 * Entry activity for share intents; its behavior is entirely inherited.
 */
package net.yslibrary.omnitweety.share.listener;

import share.BaseShareIntentListenerActivity;

public final class ShareIntentListenerActivity extends BaseShareIntentListenerActivity {
}
