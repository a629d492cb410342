/*
 * Decides what a share screen does with an incoming intent. Overlay permission is checked first,
 * then connectivity, and the first failed check ends handling with its own view callback. Only
 * after both pass does the subclass's isShareIntent decide between sharing and showUnsupported.
 */
package share

import android.content.Intent
import domain.ConnectivityCheck
import domain.OverlayPermissionCheck
import app.presenter.BasePresenter

abstract class SharePresenter(
    val isConnected: ConnectivityCheck,
    val hasOverlayPermission: OverlayPermissionCheck
) : BasePresenter<ShareView>() {

    /**
     * True when either field has text, so a subject with no url still counts as something to
     * share.
     */
    private val ShareInfo.isNotEmpty: Boolean
        get() = subject.isNotEmpty() || url.isNotEmpty()

    abstract fun isShareIntent(intent: Intent): Boolean

    open fun pause() {}

    open fun resume() {}

    suspend fun handleIntent(intent: Intent) {
        if (hasOverlayPermission.check().not()) {
            view?.showNoOverlayPermission()
            return
        }

        if (isConnected.check().not()) {
            view?.showError()
            return
        }

        if (isShareIntent(intent)) {
            // Example: extras with an empty subject and empty text give an empty ShareInfo, which
            // is dropped. The intent's data URI is then used as the url with an empty subject.
            // With no usable extras and no data, shareInfo is null.
            val shareInfo = (intent.extras?.let { extras ->
                ShareInfo(
                    subject = extras.getString(Intent.EXTRA_SUBJECT, ""),
                    url = extras.getString(Intent.EXTRA_TEXT, "")
                )
            } ?: ShareInfo())
                .let { if (it.isNotEmpty) it else null }
                ?: intent.data?.let { ShareInfo(url = it.toString()) }

            // Counts as handled only when a view is attached. Otherwise it falls through to
            // showUnsupported, or to showEmpty when there is nothing to share.
            if (shareInfo != null && view?.apply {
                    share(subject = shareInfo.subject, url = shareInfo.url)
                } != null) {
                return
            }

            // A null shareInfo leads to showEmpty. A non-null one only gets here when no view is
            // attached, so this call does nothing.
            if (shareInfo == null) view?.showEmpty() else view?.showUnsupported(intent)
        } else view?.showUnsupported(intent)
    }

    data class ShareInfo(val subject: String = "", val url: String = "")
}
