package state

import net.yslibrary.omnitweety.share.popup.SharePopupAction
import tweet.TweetContent

/** State of the share popup: the content, the countdown, and the action to carry out. */
data class ShareUiState(
    val content: TweetContent? = null,
    val composeDialogEnabled: Boolean = false,
    val popupAction: SharePopupAction? = null,
    val showSendTimer: Boolean = false,
    val sendTimerSeconds: Int = 0,
)
