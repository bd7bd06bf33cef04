package extensions

import android.view.View

/** Slides the view down by [distance] px (out of sight for a bottom bar of that height). */
fun View.slideDown(distance: Int) {
    // A positive translationY moves the view down; both slides take 200 ms.
    animate().translationY(distance.toFloat()).setDuration(200).start()
}

/** Slides the view back to its place. */
fun View.slideUp() {
    animate().translationY(0f).setDuration(200).start()
}
