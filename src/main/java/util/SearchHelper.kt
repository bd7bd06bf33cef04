package util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object SearchHelper {
    /** Hides the soft keyboard that a previous search left open. */
    @JvmStatic
    fun resetSearch(context: Context) {
        // Does nothing outside an Activity or when no view has focus.
        val view = (context as? Activity)?.currentFocus ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hide the keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
