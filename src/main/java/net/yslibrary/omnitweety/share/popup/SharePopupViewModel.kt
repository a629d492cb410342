/*
 * Turns a shared subject and URL into tweet content and decides whether the popup opens an edit
 * dialog or sends after a countdown. All UI state lives in one StateFlow of ShareUiState. Each
 * user action cancels any running countdown, records a TweetAction through sendEvent, then sets
 * popupAction.
 */
package net.yslibrary.omnitweety.share.popup

import androidx.lifecycle.ViewModel
import app.analytics.TweetAction
import app.event.SendEvent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import state.ShareUiState
import tweet.TweetContent
import usecase.GetAlwaysShowComposeDialogEnabledUseCase

class SharePopupViewModel(
  private val getAlwaysShowComposeDialogEnabled: GetAlwaysShowComposeDialogEnabledUseCase,
  private val sendEvent: SendEvent,
) : ViewModel() {

  /**
   * Holds only the countdown coroutine. The action methods cancel it first, so a running timer
   * cannot later overwrite their action with TweetNow.
   */
  private var sendJob: Job? = null

  private val mutableState = MutableStateFlow(ShareUiState())
  val state: StateFlow<ShareUiState> = mutableState.asStateFlow()

  override fun onCleared() {
    sendJob?.cancel()
    super.onCleared()
  }

  fun prepareTweet(
    subject: String,
    url: String,
  ) {
    val content = TweetContent(
      subject,
      url,
    )

    // Content is stored before the asynchronous preference read. Until then, the timer and action
    // methods find it null and return without doing anything.
    mutableState.update { it.copy(content = content) }

    viewModelScope.launch {
      val alwaysShow = getAlwaysShowComposeDialogEnabled.execute()
      mutableState.update {
        it.copy(
          composeDialogEnabled = alwaysShow,
          popupAction = if (alwaysShow) {
            SharePopupAction.Edit(content)
          } else {
            SharePopupAction.Skip.INSTANCE
          },
        )
      }
      // When the preference is false, the state shows Skip and the countdown starts at once.
      if (!alwaysShow) {
        startSendTimer()
      }
    }
  }

  fun startSendTimer() {
    // Cancelling the previous job means a second call restarts the count at 3 instead of running
    // two countdowns.
    sendJob?.cancel()
    // Counts down three seconds, then sends the tweet
    sendJob = viewModelScope.launch {
      mutableState.update { it.copy(showSendTimer = true, sendTimerSeconds = 3) }
      delay(1000)
      mutableState.update { it.copy(sendTimerSeconds = 2) }
      delay(1000)
      mutableState.update { it.copy(sendTimerSeconds = 1) }
      delay(1000)

      // Content is read after the three delays, so it reflects any prepareTweet call made during
      // the countdown.
      val content = state.value.content ?: return@launch
      sendEvent.send(TweetAction.TWEET_SEND_TIMER)
      mutableState.update {
        it.copy(
          showSendTimer = false,
          sendTimerSeconds = 0,
          popupAction = SharePopupAction.TweetNow(content),
        )
      }
    }
  }

  fun sendTweetNow() {
    sendJob?.cancel()
    viewModelScope.launch {
      val content = state.value.content ?: return@launch
      sendEvent.send(TweetAction.TWEET_SEND_NOW)
      mutableState.update {
        it.copy(
          showSendTimer = false,
          popupAction = SharePopupAction.TweetNow(content),
        )
      }
    }
  }

  fun editTweet() {
    sendJob?.cancel()
    viewModelScope.launch {
      val content = state.value.content ?: return@launch
      sendEvent.send(TweetAction.TWEET_EDIT)
      mutableState.update {
        it.copy(
          showSendTimer = false,
          popupAction = SharePopupAction.Edit(content),
        )
      }
    }
  }

  fun cancelTweet() {
    sendJob?.cancel()
    // Unlike the other actions, this needs no content, so it dismisses even before prepareTweet
    // runs.
    viewModelScope.launch {
      sendEvent.send(TweetAction.TWEET_CANCEL)
      mutableState.update {
        it.copy(
          showSendTimer = false,
          popupAction = SharePopupAction.Dismiss.INSTANCE,
        )
      }
    }
  }

  fun resetState() {
    // Only popupAction is cleared; content and the timer fields keep their values.
    mutableState.update { it.copy(popupAction = null) }
  }

}
