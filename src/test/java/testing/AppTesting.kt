package testing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import net.yslibrary.omnitweety.AppComponent
import net.yslibrary.omnitweety.Omnitweety
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings

/** The app that Robolectric started from the manifest, and the graph it built for itself. */
fun app() = RuntimeEnvironment.getApplication() as Omnitweety

fun graph() = app().generatedComponent() as AppComponent.AppComponentImpl

fun viewModels() = AppComponent.ViewModelComponentImpl(graph(), null, null, null)

fun services() = AppComponent.ServiceComponentImpl(graph(), null)

fun activities() = AppComponent.ActivityComponentImpl(graph(), null, null)

fun settings() = graph().settingsProvider.get()

/** The names of the analytics events logged so far. */
fun events() = FirebaseAnalytics.getInstance(app()).events.map { it.name }

/** Puts the device on or off line, and gives or takes the permission to draw over other apps. */
fun device(online: Boolean = true, overlay: Boolean = true) {
    val cm = app().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    ShadowSettings.setCanDrawOverlays(overlay)
}

/** Runs the main looper, in step with real time, until the condition holds. */
fun awaitMain(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    val looper = shadowOf(Looper.getMainLooper())
    while (true) {
        looper.idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        looper.idleFor(java.time.Duration.ofMillis(5))
    }
}

/** A local web server whose pages carry the given title. */
fun pageServer(title: String, pages: Int = 1) = MockWebServer().apply {
    repeat(pages) { enqueue(MockResponse().setBody("<html><head><title>$title</title></head><body></body></html>")) }
    start()
}

/** A StatusView that writes down what it is told; showStatus fails while [failing]. */
class RecordingStatusView(private val failing: Boolean = false) : app.status.presenter.StatusView {
    val calls = mutableListOf<String>()
    override fun showLoading() { calls += "loading" }
    override fun hideLoading() { calls += "hide" }
    override fun showStatus(status: String) {
        calls += "status:$status"
        if (failing) throw IllegalStateException("no app for the tweet intent")
    }
    override fun showRetry(subject: String, url: String) { calls += "retry:$subject|$url" }
    override fun showPrebuiltRetry(status: String) { calls += "retry:$status" }
    override fun resetState() { calls += "reset" }
}

/** Makes the settings file unreadable, as a corrupted one is. */
fun corruptSettings() {
    java.io.File(app().filesDir, "datastore/settings.preferences_pb").apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(7))
}
