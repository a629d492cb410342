/*
 * Checks how the share presenter turns an incoming intent into exactly one call on its view.
 * RecordingShareView writes each call down as a string. The reports cover a missing overlay
 * permission, no network, an intent action the helper doesn't take, and content with neither
 * subject nor text. Otherwise the subject and text go to share, or the intent's data URI when the
 * text is empty.
 */
package share

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.activities
import testing.device

@RunWith(RobolectricTestRunner::class)
class SharePresenterTest {

    private class RecordingShareView : ShareView {
        val calls = mutableListOf<String>()
        override fun share(subject: String, url: String) { calls += "share:$subject|$url" }
        override fun showUnsupported(intent: Intent) { calls += "unsupported:${intent.action}" }
        override fun showError() { calls += "error" }
        override fun showEmpty() { calls += "empty" }
        override fun showNoOverlayPermission() { calls += "no overlay permission" }
    }

    /**
     * single() fails the test if the presenter made no call on the view or made more than one.
     */
    private fun handle(presenter: SharePresenter, intent: Intent) = RecordingShareView().also {
        presenter.attachView(it)
        runBlocking { presenter.handleIntent(intent) }
    }.calls.single()

    /**
     * A null argument leaves its extra out altogether, whereas an empty string still sets the
     * extra.
     */
    private fun send(subject: String?, text: String?) = Intent(Intent.ACTION_SEND).apply {
        subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
        text?.let { putExtra(Intent.EXTRA_TEXT, it) }
    }

    @Test
    fun sharedTextIsHandedOnWithItsSubject() {
        // The device is online and has overlay permission, so no check stops the share.
        device()
        assertEquals("share:Page|look https://example.com", handle(activities().shareHelper(), send("Page", "look https://example.com")))
    }

    @Test
    fun eachCheckStopsTheShareWithItsReport() {
        val share = activities().shareHelper()
        val view = activities().viewIntentHelper()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a"))
        device(overlay = false)
        assertEquals("no overlay permission", handle(share, send("Page", "https://example.com")))
        device(online = false)
        assertEquals("error", handle(share, send("Page", "https://example.com")))
        device()
        // The view-intent helper passes a VIEW link on with an empty subject, while the share
        // helper reports the same intent as unsupported.
        assertEquals("share:|https://example.com/a", handle(view, link))
        assertEquals("unsupported:android.intent.action.VIEW", handle(share, link))
        assertEquals("empty", handle(share, send(null, null)))
        assertEquals("share:|https://example.com/b", handle(share, send("", "").setData(Uri.parse("https://example.com/b"))))
        // A subject alone is enough to share; the url is then empty.
        assertEquals("share:Only subject|", handle(share, send("Only subject", null)))
    }
}
