package di

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import net.yslibrary.omnitweety.status.UpdateStatusService

/** The navigator: where the screens hand the user on to. */
class InjectionHelper {
    /** Hands a finished status to UpdateStatusService, which passes it on to Twitter. */
    fun postTweet(context: Context, status: String) {
        UpdateStatusService.postPrebuilt(context, status)
    }

    fun openProfile(context: Context, screenName: String) {
        openUrl(context, "https://twitter.com/$screenName")
    }

    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Opens the system screen where the user lets the app draw over other apps. */
    fun requestOverlayPermission(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
