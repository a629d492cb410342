/*
 * Turns shared content into editable tweet parts and keeps a UI state in step as those parts
 * change. initialize runs only once and calls submitStatus, which starts two coroutines. One
 * watches _currentTweetCompose: it builds the trimmed text, checks its length, reads the cursor
 * position and writes each result into _state. The other builds the first params, publishes them,
 * resolves a website title and then swaps in the resolved subject. updatePrefix, updateSuffix and
 * updateStatusText only replace _currentTweetCompose, so each edit reruns the first coroutine's
 * pipeline.
 */
package app.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.TweetAction
import app.cache.ClearWebsiteCache
import app.cursor.CursorPositionStateManager
import app.event.SendEvent
import app.tweet.MentionPrefixer
import app.tweet.ReplyComposer
import app.tweet.TitleResolver
import app.tweet.TweetTrimmer
import app.tweet.TweetValidator
import kotlin.properties.Delegates
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLog
import tweet.TweetContent

internal class ComposeViewModel(
    private val cleanUpSubjectAndUrl: MentionPrefixer,
    private val fetchWebsiteTitleIfNeeded: TitleResolver,
    private val buildStatusParamsWithSettings: ReplyComposer,
    private val buildStatusString: TweetTrimmer,
    private val checkStatusLength: TweetValidator,
    private val sendEvent: SendEvent,
    private val clearWebsiteCache: ClearWebsiteCache,
    private val cursorPositionStateManager: CursorPositionStateManager
): ViewModel() {
    /**
     * Holds the params returned by resolveTitle. It stays null until title resolution finishes,
     * and until then updateStatusText does nothing.
     */
    private var currentStatus: StatusParams? = null
    /**
     * The state starts with no params, no error and loading off.
     */
    private val _state = MutableStateFlow(TweetComposeUiState(null, null, false, null, 15, null))
    val state: StateFlow<TweetComposeUiState> = _state.asStateFlow()
    /**
     * Later initialize calls return early, so the pipeline and title lookup are never launched
     * twice.
     */
    private var initialized = false
    private val _currentTweetCompose = MutableStateFlow<StatusParams?>(null)
    /**
     * Reading this before initialize throws IllegalStateException, because the value comes from
     * the notNull delegate.
     */
    var initialShareContent: TweetContent by Delegates.notNull()
    fun initialize(content: TweetContent) {
        if (initialized) return
        initialized = true
        initialShareContent = content
        submitStatus(content)
    }
    
    fun clearError() {
        // The fourth positional argument is the error message, so only the error is cleared.
        _state.update { it.copy(it.statusParams, it.statusStat, it.isLoadingTitle, null) }
    }
    
    fun updatePrefix(newPrefix: String) {
        // This does nothing while no params exist yet. Otherwise the new value restarts the text
        // pipeline.
        _currentTweetCompose.value = _currentTweetCompose.value?.let { it.copy(newPrefix, it.subject, it.url, it.suffix) }
    }
        
    fun updateSuffix(newSuffix: String) {
        _currentTweetCompose.value = _currentTweetCompose.value?.let { it.copy(it.prefix, it.subject, it.url, newSuffix) }
    }
        
    fun clearWebsiteCache() {
        // Failures are swallowed, so the UI gets no error from a failed cache clear.
        viewModelScope.launch {
            try {
                clearWebsiteCache.clear()
            } catch (e: Exception) {
                // failures are ignored
            }
        }
    }
    
    fun sendEditedTweet() {
        viewModelScope.launch {
            try {
                sendEvent.send(TweetAction.TWEET_SEND_EDITED)
            } catch (e: Exception) {
                // A failed send shows its exception message as the error in the state.
                _state.update { it.copy(it.statusParams, it.statusStat, it.isLoadingTitle, e.message) }
            }
        }
    }
    
    /**
     * When isPrefix is true, the resolved subject moves into the prefix and the subject field is
     * emptied. When it is false, the resolved subject is restored. For example, prefix "RT" with
     * subject "Title" becomes prefix "RT Title" with subject "". A second call then leaves the
     * prefix unchanged, because it already contains "Title".
     */
    fun updateStatusText(isPrefix: Boolean) {
        val currentStatus = currentStatus ?: return
        val currentTweetCompose = _currentTweetCompose.value ?: return
        val prefix = currentTweetCompose.prefix
        
        if (isPrefix) {
            // moves the subject into the prefix unless it is already there
            _currentTweetCompose.value = currentTweetCompose.copy(
                if (!prefix.contains(currentStatus.subject)) {
                    // The check is a substring test, so an empty resolved subject always counts as
                    // contained and the prefix stays as it is.
                    prefix + " " + currentStatus.subject
                } else {
                    prefix
                },
                "",
                currentTweetCompose.url,
                currentTweetCompose.suffix
            )
        } else {
            _currentTweetCompose.value = currentTweetCompose.copy(
                currentTweetCompose.prefix,
                currentStatus.subject,
                currentTweetCompose.url,
                currentTweetCompose.suffix
            )
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun submitStatus(content: TweetContent) {
        // rebuilds the status text and its length check whenever the params change
        viewModelScope.launch {
            // flatMapLatest cancels the work for older params when newer ones arrive. A null value
            // emits nothing, so the state is left as it was.
            _currentTweetCompose.flatMapLatest { statusParams ->
                if (statusParams == null) {
                    flow<Pair<String, Boolean>> { }
                } else {
                    flow {
                        val message = buildStatusString.trimToLimit(statusParams)
                        // Using the resolved subject keeps hasSubject true after updateStatusText
                        // empties the subject field. For example, url "", subject "" and a
                        // resolved subject of "Title" still gives true.
                        val hasResolvedSubject = (currentStatus?.subject ?: "").isNotEmpty()
                        val hasSubject = 
                            statusParams.url.isNotEmpty() ||
                            statusParams.subject.isNotEmpty() ||
                            hasResolvedSubject
                        // The new text is stored before validation runs, so for a moment the state
                        // pairs it with the previous length and validity.
                        _state.update { currentState ->
                            val stat = currentState.statusStat
                            currentState.copy(
                                statusParams,
                                stat.copy(message, stat.length, stat.maxLength, stat.canSend, hasSubject, stat.cursorPosition),
                                currentState.isLoadingTitle,
                                currentState.errorMessage
                            )
                        }
                        emit(message to hasSubject)
                    }
                }
            }.flatMapLatest { (message, _) ->
                flow {
                    val status = checkStatusLength.validate(message)
                    // Only the first cursor position is taken. Later cursor changes do not update
                    // the state unless the params change too.
                    val cursor = cursorPositionStateManager.positionFlow().first()
                    emit(status to cursor)
                }
            }.onEach { (validation, cursorPosition) ->
                AppLog.log("Status length: ${validation.length}, valid: ${validation.valid}")
                // The second stage fills in the length, limit, validity and cursor position, and
                // keeps the text written by the first stage.
                _state.update { currentState ->
                    val stat = currentState.statusStat
                    currentState.copy(
                        currentState.statusParams,
                        stat.copy(stat.status, validation.length, validation.maxLength, validation.valid, stat.hasSubject, cursorPosition),
                        currentState.isLoadingTitle,
                        currentState.errorMessage
                    )
                }
            }.collect {}
        }
        // The params are published before title resolution so the text can appear at once. The
        // later copy keeps any prefix or suffix edits made in the meantime and replaces only the
        // subject.
        viewModelScope.launch {
            try {
                _state.update { it.copy(it.statusParams, it.statusStat, true, it.errorMessage) }
                val statusParams = buildStatus(content)
                _currentTweetCompose.value = statusParams
                val resolvedStatus = fetchWebsiteTitleIfNeeded.resolveTitle(statusParams)
                currentStatus = resolvedStatus
                _currentTweetCompose.value = _currentTweetCompose.value?.let {
                    it.copy(it.prefix, resolvedStatus.subject, it.url, it.suffix)
                }
                _state.update { it.copy(it.statusParams, it.statusStat, false, it.errorMessage) }
            } catch (e: Exception) {
                AppLog.logError(e)
                // Loading is cleared on failure too. Params published before the error stay in
                // place.
                _state.update { it.copy(it.statusParams, it.statusStat, false, e.message) }
            }
        }
    }
    
    private suspend fun buildStatus(shareContent: TweetContent): StatusParams {
        // The mention prefixer processes the shared subject and url first, and the reply composer
        // then builds the params from its output.
        val processedText = cleanUpSubjectAndUrl
            .addReplyPrefix(shareContent.subject, shareContent.url)
        return buildStatusParamsWithSettings.buildReply(processedText)
    }
}
