/*
 * Runs the app's launcher activity, or the one named by the activity system property, under
 * Robolectric against the BackendServer. It then prints the visible texts and saves a PNG of the
 * window. The intent comes from the package manager, so the manifest decides the default activity,
 * and a blank property is ignored.
 */
package fr.valnodor.aoc2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android would (ValnodorApp from the manifest, then the launcher activity, or the
 * activity named by -Dactivity=…) against the backend stand-in, prints the texts it shows and saves a picture to target/screens/.
 * Run: mvn -B test -Dtest=AppLauncher [-Dactivity=fr.valnodor.aoc2.designsystem.ui.DesignSystemCatalogActivity]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTestBase() {

    @Test
    fun launch() {
        startBackend()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        System.getProperty("activity")?.takeIf { it.isNotBlank() }?.let { intent.setClassName(context, it) }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Runs pending main-looper work so the first content is in place before the view tree is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        println("== ${activityClass.simpleName} shows:")
        printTexts(root)
        // A window that has not been laid out has zero size, and createBitmap rejects zero, so
        // each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/${activityClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Invisible or gone views are skipped together with all their children, so only visible
        // branches are walked.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
