/*
 * Pixel-size helpers: whole-screen dimensions from the system resources, and conversions from
 * density-independent units to pixels, truncated to Int.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

object DisplayUtil {

    fun getScreenWidth(): Int {
        // Uses system-wide metrics, not the calling context's configuration.
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    fun densityScale(input: Int, context: Context): Int {
        val density = context.resources.displayMetrics.densityDpi.toFloat()
        // Scales by densityDpi over 160, so 10 at 480 dpi gives 30. Fractions are dropped.
        return (input * (density / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    fun dpToPx(dp: Float, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }
}
