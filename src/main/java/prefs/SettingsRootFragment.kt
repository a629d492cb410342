/*
 * Settings screen whose developer and help rows pass their clicks to the host activity. The host
 * must implement SettingsFragment.Listener, or the casts in onViewCreated and onResume throw
 * ClassCastException.
 */
package prefs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import net.yslibrary.omnitweety.R
import net.yslibrary.omnitweety.setting.SettingsFragment

/** About: the developer's Twitter profile, and help. */
class SettingsRootFragment : Fragment(R.layout.fragment_settings_root) {

    companion object {
        fun newInstance() = SettingsRootFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = requireActivity() as SettingsFragment.Listener
        view.findViewById<View>(R.id.developer_row).setOnClickListener { listener.openDeveloperProfile() }
        view.findViewById<View>(R.id.help_row).setOnClickListener { listener.openUrl(getString(R.string.about_help_url)) }
    }

    /**
     * Runs on each resume, so every return to this screen logs "about" again.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as SettingsFragment.Listener).logScreen("about")
    }
}
