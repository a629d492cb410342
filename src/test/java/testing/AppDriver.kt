package testing

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers

/**
 * Plays the phone around the app: delivers intents to the activities the manifest names, runs
 * the main looper in step with real time, and starts the activities and services the app starts.
 * Intents for other apps (the browser, Twitter, system settings) are kept in [external].
 */
class AppDriver {
    private val app = app()
    val activities = mutableListOf<ActivityController<out Activity>>()
    val services = linkedMapOf<String, ServiceController<out Service>>()
    val external = mutableListOf<Intent>()
    val log = mutableListOf<String>()
    private var startId = 0
    private var toasts = 0
    private val notified = mutableSetOf<Int>()

    /** Starts the launcher activity, as the home screen does. */
    fun launch() = deliver(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Delivers an intent from outside to the activity the manifest resolves it to, if one is enabled. */
    fun deliver(intent: Intent): Activity? {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) {
            log += "no activity of the app for $intent"
            return null
        }
        return start(intent.setClassName(app, info.name))
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        log += "activity: ${type.simpleName}"
        return Robolectric.buildActivity(type, intent).also { activities += it }.setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        val name = intent.component!!.className
        log += "service: ${name.substringAfterLast('.')} ${intent.extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } }}"
        val running = services[name]
        if (running != null) running.withIntent(intent).startCommand(0, ++startId)
        else services[name] = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, ++startId)
    }

    /** Runs the app until the condition holds, failing after the timeout. */
    fun runUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            looper.idle()
            dispatch()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out; so far:\n" + log.joinToString("\n") }
            Thread.sleep(5)
            looper.idleFor(Duration.ofMillis(10))
        }
    }

    /** Runs the app for the time given, counted on the app's clock. */
    fun run(millis: Long) {
        val end = android.os.SystemClock.uptimeMillis() + millis
        runUntil(millis * 2 + 10_000) { android.os.SystemClock.uptimeMillis() >= end }
    }

    private fun dispatch() {
        val shadowApp = shadowOf(app)
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            if (intent.component?.packageName == app.packageName) start(intent)
            else external += intent.also { log += "other app: ${it.action} ${it.data}" }
        }
        while (true) startService(shadowApp.nextStartedService ?: break)
        activities.removeAll { controller ->
            controller.get().isFinishing.also { if (it) { controller.pause().stop().destroy(); log += "activity ended: ${controller.get().javaClass.simpleName}" } }
        }
        services.entries.removeAll { (name, controller) ->
            shadowOf(controller.get()).isStoppedBySelf.also { if (it) { controller.destroy(); log += "service ended: ${name.substringAfterLast('.')}" } }
        }
        val shownToasts = shadowApp.shownToasts
        while (toasts < shownToasts.size) log += "toast: " + ReflectionHelpers.getField<String>(Shadow.extract<ShadowToast>(shownToasts[toasts++]), "text")
        for (notification in notifications()) {
            if (notified.add(System.identityHashCode(notification))) log += "notification: ${notification.extras.getString(Notification.EXTRA_TITLE)}"
        }
    }

    fun notifications(): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The windows shown: activities, dialogs and the popup over other apps. */
    fun windows(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    /** The app's windows over other apps, such as the share popup. */
    fun overlays(): List<View> =
        windows().filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
