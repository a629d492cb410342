package ui

import androidx.appcompat.app.AppCompatActivity
import di.InjectionHelper
import net.yslibrary.omnitweety.share.popup.SharePopupService

/** Base of the app's activities; the activity component injects the navigator. */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var navigator: InjectionHelper

    /** Shows the share popup: `shareLauncher().launch(context, subject, url)`. */
    fun shareLauncher(): SharePopupService.Companion = SharePopupService
}
