/*
 * Runs a share request as a short-lived screen. On creation it attaches itself to the presenter
 * and waits for the presenter's intent handling to finish. Each view callback then either passes
 * the subject and url to the share launcher or shows a toast, and every callback finishes the
 * activity. Pause, resume and destroy are passed on to the presenter.
 */
package share

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import kotlinx.coroutines.runBlocking
import net.yslibrary.omnitweety.R
import ui.BaseActivity

abstract class ShareActivity : BaseActivity(), ShareView {
    /**
     * Must be assigned before onCreate runs, because attachView uses it there.
     */
    lateinit var presenter: SharePresenter

    override fun showUnsupported(intent: Intent) {
        Toast.makeText(this, getString(R.string.is_not_supported_url_stopped, intent.action), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun share(subject: String, url: String) {
        shareLauncher().launch(this, subject, url)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null) {
            finish()
        }
        presenter.attachView(this)
        // Blocks the main thread until handleIntent returns, so whichever view callback it
        // triggers runs before onCreate ends.
        runBlocking {
            presenter.handleIntent(intent = intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun showError() {
        Toast.makeText(this, R.string.no_connection_stopped, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showEmpty() {
        Toast.makeText(this, R.string.no_url_stopped, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun showNoOverlayPermission() {
        Toast.makeText(this, R.string.no_overlay_permission_stopped, Toast.LENGTH_LONG).show()
        finish()
    }
}
