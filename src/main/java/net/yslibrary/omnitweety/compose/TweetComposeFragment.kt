/*
 * Lets the user edit a tweet's prefix and suffix and submit the result from an options menu. The
 * content arrives as a bundle in the fragment arguments and is handed to ComposeViewModel in
 * onCreate. Text edits and the send toggle are pushed into the view model, and observeState
 * renders each emitted state into the counter, title, toggle, fields and menu. Sending reads the
 * current state, passes the status text to the host activity's Listener, then calls
 * sendEditedTweet. The host activity must implement Listener, or onAttach fails.
 */
package net.yslibrary.omnitweety.compose

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.compose.BaseComposeFragment
import app.compose.ComposeViewModel
import app.compose.StatusStat
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import logging.AppLog
import model.CursorPosition
import net.yslibrary.omnitweety.R
import net.yslibrary.omnitweety.databinding.FragmentTweetComposeBinding
import util.hideKeyboard
import util.requireAppCompatActivity
import util.showKeyboard
import tweet.TweetContent
import tweet.toBundle
import tweet.toTweetContent
import widget.TextWatcherAdapter
import kotlin.properties.Delegates

class TweetComposeFragment : BaseComposeFragment() {

  /**
   * Implemented by the host activity; it receives the final status text when the send action is
   * chosen while the state can send.
   */
  interface Listener {
    fun onTweetSubmitted(
      tweet: String,
    )
  }

  companion object {
    /**
     * Stores the content under the "content" key, which onCreate reads back to initialize the view
     * model.
     */
    fun newInstance(
      content: TweetContent,
    ): TweetComposeFragment {
      return TweetComposeFragment()
        .apply {
          arguments = Bundle()
            .apply {
              putBundle("content", content.toBundle())
            }
        }
    }
  }

  private val viewModel: ComposeViewModel by viewModels()

  /**
   * Assigned in onCreateView; the notNull delegate throws if it is read before then.
   */
  private var binding: FragmentTweetComposeBinding by Delegates.notNull()
  private var listener: Listener by Delegates.notNull()
  /**
   * Null until the first state arrives, so the first value always counts as a change and
   * invalidates the menu once.
   */
  private var lastSendable: Boolean? = null

  private val menuProvider = object : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
      menuInflater.inflate(R.menu.menu_compose, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
      when (menuItem.itemId) {
        android.R.id.home -> {
          AppLog.debug("home action")
          // Routes up navigation through the back dispatcher, so it behaves like the system back
          // button.
          activity?.onBackPressedDispatcher?.onBackPressed()

          return true
        }

        R.id.action_send -> {
          AppLog.debug("send action")
          val state = viewModel.state.value
          // canSend is checked again at click time, because the item's enabled flag is only
          // refreshed when the menu is prepared.
          if (state.statusStat.canSend) {
            view?.hideKeyboard()

            listener.onTweetSubmitted(
              tweet = state.statusStat.status
            )
            viewModel.sendEditedTweet()
          }

          return true
        }
      }
      return false
    }

    override fun onPrepareMenu(menu: Menu) {
      // Runs after each invalidateMenu from setSendableState, which keeps the send item's enabled
      // flag in step with canSend.
      menu.findItem(R.id.action_send).isEnabled = viewModel.state.value.statusStat.canSend
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Passing the view lifecycle owner removes the provider when the view is destroyed.
    requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

    binding.tweetPrefix.addTextChangedListener(
      object : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable) {
          // Every edit pushes the full text. setTextIfChanged keeps the state that comes back from
          // re-setting identical text, which would otherwise re-fire this watcher.
          viewModel.updatePrefix(s.toString())
        }
      }
    )

    binding.tweetSuffix.addTextChangedListener(
      object : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable) {
          viewModel.updateSuffix(s.toString())
        }
      }
    )

    binding.sendToggle.setOnCheckedChangeListener { _, isChecked ->
      AppLog.debug("checked: $isChecked")
      viewModel.updateStatusText(isChecked)
    }

    setupActionBar()
    observeState()
  }

  private fun moveCursor(position: CursorPosition) {
    val input = when (position) {
      CursorPosition.START_PREFIX -> binding.tweetPrefix.apply { setSelection(0) }
      CursorPosition.END_PREFIX -> binding.tweetPrefix.apply { setSelection(length()) }
      CursorPosition.START_SUFFIX -> binding.tweetSuffix.apply { setSelection(0) }
      CursorPosition.END_SUFFIX -> binding.tweetSuffix.apply { setSelection(length()) }
    }

    // Posted so the keyboard request runs on a later pass, after the selection has been set.
    input.post {
      input.showKeyboard()
    }
  }

  private fun setupActionBar() {
    val actionBar = requireAppCompatActivity().supportActionBar
    actionBar?.apply {
      setTitle(R.string.toolbar_label_edit)
      setDisplayHomeAsUpEnabled(true)
    }
  }

  private fun observeState() {
    viewLifecycleOwner.lifecycleScope.launch {
      // Collection stops below STARTED and restarts when the view is started again. Because
      // movedCursor is declared inside this block, it resets then and the cursor can be placed
      // once more.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // The cursor is placed only once, on the first state that carries a position.
        var movedCursor = false
        viewModel.state.collect { state ->
          updateCounterText(state.statusStat)
          updateTitleText(state.statusStat)
          updateSendButtonState(state.statusStat)
          setSendableState(state.statusStat.canSend)

          // Clearing the error after the toast stops a later emission of the same state from
          // showing it again.
          state.errorMessage?.let {
            showToast(it)
            viewModel.clearError()
          }

          // Writes view-model text back into the fields. Equal text is skipped so the watchers do
          // not trigger another update.
          state.statusParams?.let { params ->
            setTextIfChanged(binding.tweetPrefix, params.prefix)
            setTextIfChanged(binding.tweetSuffix, params.suffix)
          }

          val cursorPosition = state.statusStat.cursorPosition
          if (cursorPosition != null && !movedCursor) {
            // Posted to the root view so the move runs after the current work, including the text
            // set just above.
            binding.root.post {
              moveCursor(cursorPosition)
            }
            movedCursor = true
          }
        }
      }
    }
  }

  fun clearDraft() {
    viewModel.clearWebsiteCache()
  }

  private fun setTextIfChanged(
    input: TextInputEditText,
    value: String,
  ) {
    // Only replaces differing text. Calling setText with equal text would still notify the text
    // watchers.
    if (input.text.toString() != value) {
      input.setText(value)
    }
  }

  private fun showToast(message: String) {
    activity?.let {
      Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
    }
  }

  private fun updateSendButtonState(state: StatusStat) {
    // The toggle can only be used when the state has a subject.
    binding.sendToggle.isEnabled = state.hasSubject
  }

  private fun setSendableState(
    sendable: Boolean,
  ) {
    // Invalidates the menu only when sendability flips, for example from false to true, and not on
    // every emitted state.
    if (sendable != lastSendable) {
      lastSendable = sendable
      requireActivity().invalidateMenu()
    }
  }

  private fun updateTitleText(state: StatusStat) {
    // An empty status shows the status_empty placeholder instead of a blank title.
    val text = state.status.ifEmpty { getString(R.string.status_empty) }
    binding.titleText.text = text
  }

  private fun updateCounterText(state: StatusStat) {
    // Length fills the format's first argument and maxLength the second, so 120 and 140 appear in
    // that order.
    val counterText = getString(
      R.string.text_edit_counter_text,
      state.length,
      state.maxLength,
    )
    binding.counter.text = counterText

    // Green when the state can send and red otherwise, the same condition that enables the send
    // item.
    val color = if (state.canSend) {
      R.color.text_green
    } else {
      R.color.text_red
    }
    binding.counter.setTextColor(ContextCompat.getColor(requireContext(), color))
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    AppLog.debug("onAttach")

    // Throws IllegalStateException when the host does not implement Listener.
    check(context is Listener) { "Activity must implement Listener" }
    this.listener = context
  }

  override fun onCreate(
    savedInstanceState: Bundle?,
  ) {
    super.onCreate(savedInstanceState)
    AppLog.debug("onCreate")

    // initialize runs on every onCreate, so a recreated fragment initializes its view model again
    // with the argument content.
    viewModel.initialize(
      content = arguments?.getBundle("content").toTweetContent()
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    AppLog.debug("onCreateView")
    // Inflated without attaching, because the fragment adds the returned root to the container
    // itself.
    binding = FragmentTweetComposeBinding.inflate(inflater, container, false)
    return binding.root
  }
}
