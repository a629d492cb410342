/*
 * Small view helpers that show and hide the soft keyboard, add fragments in a transaction, and
 * find and hide views. The objects' JvmStatic methods can be called from Java as static methods.
 */
package util

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun View.hideKeyboard() {
    context.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    // Focus comes first, since the input method is shown for the focused view.
    requestFocus()
    context.getSystemService(InputMethodManager::class.java).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun Fragment.requireAppCompatActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

object FragmentHelper {
    @JvmStatic
    fun addFragment(activity: AppCompatActivity, containerId: Int, fragment: Fragment) {
        // commit() only schedules the transaction: the fragment is added when the main thread runs
        // pending transactions, not before this returns.
        activity.supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
    }

    @JvmStatic
    fun addFragmentWithTag(activity: AppCompatActivity, containerId: Int, fragment: Fragment, tag: String) {
        activity.supportFragmentManager.beginTransaction().add(containerId, fragment, tag).commit()
    }
}

object ViewFinder {
    @JvmStatic
    fun findView(activity: AppCompatActivity, id: Int): View = activity.findViewById(id)

    @JvmStatic
    fun hideView(view: View) {
        view.visibility = View.GONE
    }
}

