package host

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.WindowManager
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.AppDriver
import testing.device

/**
 * Starts the app under Robolectric as a phone would (see the README):
 *
 *     mvn -q test -Dtest=AppHost [-Dshare="text with a URL" [-Dsubject=...]] [-Dview=URL]
 *         [-Dseconds=5] [-Donline=false] [-Doverlay=false]
 *
 * It launches the launcher activity, delivers an ACTION_SEND text or an ACTION_VIEW link, runs the
 * app, prints what it started or posted, and saves a PNG of each window under target/host/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun run() {
        device(online = System.getProperty("online") != "false", overlay = System.getProperty("overlay") != "false")
        val driver = AppDriver()
        driver.launch()
        driver.run(500)
        snapshot(driver, "launch")
        System.getProperty("share")?.let { text ->
            driver.deliver(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_SUBJECT, System.getProperty("subject", "")))
        }
        System.getProperty("view")?.let { driver.deliver(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        driver.run(500)
        snapshot(driver, "shared")
        driver.run(System.getProperty("seconds", "5").toLong() * 1000)
        snapshot(driver, "end")
        driver.log.forEach { println(it) }
    }

    private fun snapshot(driver: AppDriver, stage: String) {
        for ((index, view) in driver.windows().withIndex()) {
            val title = (view.layoutParams as WindowManager.LayoutParams).title.toString().substringAfterLast('.')
            val name = "$index-" + title.ifEmpty { "overlay" }
            if (view.width == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/host/$stage-$name.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            driver.log += "window saved: $file"
        }
    }
}
