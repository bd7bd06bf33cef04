package com.bean.vn.schedule

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.time.Duration

/** The backend's stand-in (stubs/backend), started once on the port that R.string.base_url names. */
object TestBackend {
    /**
     * Lazy, so the server starts once per JVM and is shared by every test class. The port comes
     * from base_url, so the app's own requests reach it.
     */
    val server: Backend by lazy {
        val port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port
        Backend.start(port, Paths.get("stubs/backend/data"))
    }

    /**
     * The query string is cut off, so requests count by path whatever their parameters.
     */
    fun requestsTo(path: String) = server.requests().count { it.substringBefore('?') == path }
}

/**
 * Runs the main looper's due tasks until [done] holds; background work (Room, OkHttp) runs in real
 * time meanwhile. The looper's clock never moves, so the view model's minute ticker stays put.
 */
fun idleUntil(timeoutMillis: Long = 15_000, done: () -> Boolean) {
    // Uses the wall clock, because the looper's clock does not move here.
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // The pause lets the background threads make progress between checks.
        Thread.sleep(20)
    }
    throw AssertionError("condition not met in $timeoutMillis ms")
}

/** Lets the screens' 1 s tap guards pass, then taps. */
fun tap(view: View) {
    // Moves the looper clock 2 s ahead, beyond the 1 s guard.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The list's row at [position], scrolled into view. */
fun row(list: RecyclerView, position: Int): View {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    list.scrollToPosition(position)
    // The 100 ms let the scroll's layout run; before that, findViewHolderForAdapterPosition
    // returns null and the !! throws.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}
