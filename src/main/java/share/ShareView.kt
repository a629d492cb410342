package share

import android.content.Intent

/** What SharePresenter reports to: share the content, or say why not. */
interface ShareView {
    fun share(subject: String, url: String)
    fun showUnsupported(intent: Intent)
    fun showError()
    fun showEmpty()
    fun showNoOverlayPermission()
}
