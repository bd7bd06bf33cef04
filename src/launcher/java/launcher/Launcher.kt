/*
 * Runs the Start test through JUnit from a plain main, so the Robolectric runner on Start builds
 * the Android sandbox and the exit status tells whether the test passed. The backend starts before
 * the activity. The main looper is advanced before the decor view's tree is read by lists and
 * texts and drawn into a bitmap.
 */
package launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.bean.vn.schedule.view.activity.main.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start command here (README): Robolectric is the app's host on this machine. It starts
 * the backend's stand-in, then the real BaseApp and MainActivity, drives the main looper for a few
 * seconds in bounded steps, prints the current destination and what the screen lists, and writes
 * a PNG of the screen to target/screen.png.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(Start::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/**
 * Native graphics mode, set below, makes root.draw paint real pixels into the bitmap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.isShown }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A RecyclerView is returned without looking inside it, so lists nested in its rows are not
     * found.
     */
    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val backend = Backend.start(8765, Paths.get("stubs/backend/data"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 60 rounds give the looper 6 s of clock time, while the 50 ms real sleeps let work on
        // other threads finish and post back to it.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        val destination = host.navController.currentDestination!!
        println("destination: ${activity.resources.getResourceEntryName(destination.id)} (${destination.displayName})")
        val root = activity.window.decorView
        // The count comes from the adapter, 0 without one, but only the rows laid out as children
        // are printed.
        lists(root).forEach { list ->
            println("list ${activity.resources.getResourceEntryName(list.id)}: ${list.adapter?.itemCount ?: 0} items")
            (0 until list.childCount).forEach { println("  " + texts(list.getChildAt(it)).joinToString(" | ")) }
        }
        // createBitmap throws if the decor view has zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screen.png; backend requests: ${backend.requests().size}")
        backend.stop()
    }
}
