/*
 * Binds the share settings screen to the SettingsPresenter shared by the host activity. Switch
 * changes and cursor picks go to the presenter's setters. While the view is at least started, each
 * state the presenter emits is drawn onto the switches and the one-row cursor list. Any error
 * message is passed to the host's Listener and then cleared.
 */
package ui.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kotlinx.coroutines.launch
import model.CursorPosition
import net.yslibrary.omnitweety.R
import settings.SettingsPresenter
import settings.cursor.adapter.CursorPositionAdapterDelegate

/** Share settings: fetch page titles, open links with the app, and where the cursor starts. */
class ShareFragment : Fragment(R.layout.fragment_share_settings) {

    interface Listener {
        fun showMessage(message: String)
    }

    companion object {
        fun newInstance() = ShareFragment()
    }

    private val presenter: SettingsPresenter by activityViewModels()
    private lateinit var listener: Listener

    /**
     * Built together with the fragment; presenter is first touched when a position is picked,
     * which happens after the view exists.
     */
    private val adapter = ListDelegationAdapter<List<*>>(
        CursorPositionAdapterDelegate<Unit>(object : CursorPositionAdapterDelegate.OnPositionSelectedListener {
            override fun onPositionSelected(position: CursorPosition) = presenter.setCursorPosition(position)
        })
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Listener; any other host makes this cast throw
        // ClassCastException.
        listener = context as Listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fetchTitle = view.findViewById<CompoundButton>(R.id.fetch_title_switch)
        val viewIntent = view.findViewById<CompoundButton>(R.id.view_intent_switch)
        view.findViewById<RecyclerView>(R.id.share_settings_list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }

        // Set while the switches show a new state, so that showing it doesn't write it back.
        var showing = false
        fetchTitle.setOnCheckedChangeListener { _, checked -> if (!showing) presenter.setFetchTitleEnabled(checked) }
        viewIntent.setOnCheckedChangeListener { _, checked -> if (!showing) presenter.setViewIntentEnabled(checked) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and the StateFlow then
            // re-delivers its current value.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                presenter.state.collect { state ->
                    showing = true
                    fetchTitle.isChecked = state.fetchTitleEnabled
                    viewIntent.isChecked = state.viewIntentEnabled
                    showing = false
                    // The list holds a single item carrying the current position, and
                    // notifyDataSetChanged rebinds it on each state.
                    adapter.items = listOf(CursorPositionAdapterDelegate.Item(state.cursorPosition, Unit))
                    adapter.notifyDataSetChanged()
                    state.errorMessage?.let {
                        listener.showMessage(it)
                        // Clearing emits a state with no message, so the same error is not shown
                        // again on the next emission or after a restart.
                        presenter.clearError()
                    }
                }
            }
        }
    }
}
