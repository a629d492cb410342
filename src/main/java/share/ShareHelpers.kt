package share

import android.content.Intent
import domain.ConnectivityCheck
import domain.OverlayPermissionCheck

/** Handles text shared to the app (ACTION_SEND). */
class ShareHelper(isConnected: ConnectivityCheck, hasOverlayPermission: OverlayPermissionCheck) :
    SharePresenter(isConnected, hasOverlayPermission) {
    override fun isShareIntent(intent: Intent) = intent.action == Intent.ACTION_SEND
}

/** Handles links opened with the app (ACTION_VIEW). */
class ViewIntentHelper(isConnected: ConnectivityCheck, hasOverlayPermission: OverlayPermissionCheck) :
    SharePresenter(isConnected, hasOverlayPermission) {
    override fun isShareIntent(intent: Intent) = intent.action == Intent.ACTION_VIEW
}
