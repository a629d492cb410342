/*
 * Binds the settings screen to OverlayViewModel in both directions. User edits to the prefix and
 * suffix fields and the three switches go to the view model's setters, and each state the view
 * model emits is written back into the same views. The showing flag keeps the second direction
 * from feeding the first. The host activity must implement Listener, and navigation, permission
 * requests and screen logging all go through it. One-shot prompt flags are cleared in the view
 * model before their dialog opens.
 */
package net.yslibrary.omnitweety.setting

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.overlay.OverlayViewModel
import app.overlay.SettingsUiState
import kotlinx.coroutines.launch
import net.yslibrary.omnitweety.R
import ui.settings.HiltFragmentBase
import widget.TextWatcherAdapter

/** Main settings: prefix, suffix, always-show-compose, and the rows that open the other screens. */
class SettingsFragment : HiltFragmentBase() {

    /**
     * Implemented by the host activity; onAttach casts the context to it, so a host without it
     * fails with ClassCastException on attach.
     */
    interface Listener {
        fun logScreen(screenName: String)
        fun openDeveloperProfile()
        fun openUrl(url: String)
        fun requestOverlayPermission()
        fun showSettingsFragment()
        fun showShareFragment()
    }

    companion object {
        fun newInstance() = SettingsFragment()
    }

    private val viewModel: OverlayViewModel by viewModels()
    /**
     * Set in onAttach; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: Listener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefixText = view.findViewById<EditText>(R.id.prefix_text)
        val prefixSwitch = view.findViewById<CompoundButton>(R.id.prefix_switch)
        val suffixText = view.findViewById<EditText>(R.id.suffix_text)
        val suffixSwitch = view.findViewById<CompoundButton>(R.id.suffix_switch)
        val alwaysShowSwitch = view.findViewById<CompoundButton>(R.id.always_show_switch)
        val overlayRow = view.findViewById<TextView>(R.id.overlay_permission_row)

        // Set while the views show a new state, so that showing it doesn't write it back.
        var showing = false
        // Each save sends the switch and the text together, so a change to either one writes the
        // pair; nothing is sent while showing is true.
        val savePrefix = { if (!showing) viewModel.setPrefix(prefixSwitch.isChecked, prefixText.text.toString()) }
        val saveSuffix = { if (!showing) viewModel.setSuffix(suffixSwitch.isChecked, suffixText.text.toString()) }
        prefixSwitch.setOnCheckedChangeListener { _, _ -> savePrefix() }
        suffixSwitch.setOnCheckedChangeListener { _, _ -> saveSuffix() }
        prefixText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) = savePrefix()
        })
        suffixText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) = saveSuffix()
        })
        alwaysShowSwitch.setOnCheckedChangeListener { _, checked -> if (!showing) viewModel.setComposerVisible(checked) }
        overlayRow.setOnClickListener { listener.requestOverlayPermission() }
        view.findViewById<View>(R.id.share_settings_row).setOnClickListener { listener.showShareFragment() }
        view.findViewById<View>(R.id.about_row).setOnClickListener { listener.showSettingsFragment() }

        // Tied to the view lifecycle: collection runs only while the view is at least STARTED,
        // restarts on the next start and ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    showing = true
                    // Only changed text is set, so the cursor stays where the user is typing.
                    if (prefixText.text.toString() != state.prefix.text) prefixText.setText(state.prefix.text)
                    // setText and a changed isChecked fire the listeners above at once on this
                    // thread, so showing must still be true here or the state would be saved back.
                    prefixSwitch.isChecked = state.prefix.enabled
                    if (suffixText.text.toString() != state.suffix.text) suffixText.setText(state.suffix.text)
                    suffixSwitch.isChecked = state.suffix.enabled
                    alwaysShowSwitch.isChecked = state.composerVisible
                    // Cleared before the overlay row and prompts, which have no save listeners.
                    showing = false
                    overlayRow.setText(
                        if (state.overlayPermissionGranted) R.string.settings_overlay_granted else R.string.settings_overlay_not_granted
                    )
                    // Runs on every emission, so a prompt flag left set would open its dialog
                    // again each time.
                    showPrompts(state)
                }
            }
        }
    }

    private fun showPrompts(state: SettingsUiState) {
        // At most one prompt opens per emission, and the overlay prompt is checked first.
        if (state.overlayPermissionRequested) {
            // Cleared before the dialog is shown, so the next emission does not open a second one.
            viewModel.clearFlags()
            prompt(R.string.prompt_overlay_title, R.string.prompt_overlay_message, R.string.prompt_overlay_allow) {
                listener.requestOverlayPermission()
            }
        } else if (state.followDeveloperRequested) {
            viewModel.clearFollowDeveloper()
            prompt(R.string.prompt_follow_title, R.string.prompt_follow_message, R.string.prompt_follow) {
                listener.openDeveloperProfile()
            }
        }
    }

    /**
     * The negative button has a null listener, so it only dismisses the dialog.
     */
    private fun prompt(title: Int, message: Int, positive: Int, onPositive: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(R.string.prompt_later, null)
            .show()
    }

    override fun onStart() {
        super.onStart()
        viewModel.ensureStarted()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including each return from another screen.
        listener.logScreen("settings")
        // The permission may have changed on the system screen the user comes back from.
        viewModel.emitOverlayEvent()
    }
}
