/*
 * Builds and shows Material alert dialogs from an optional title, message and button labels.
 * showAlertDialog forwards to showDialog with no neutral button. showDialog adds each part only
 * when its text is non-empty, except the positive button, which is always present.
 */
package app.util

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import android.text.TextUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object DialogHelper {

    fun showAlertDialog(
        context: Context,
        title: String,
        message: String,
        okTitle: String,
        okListener: OnClickListener?,
        cancelTitle: String?,
        cancelListener: OnClickListener?) {
        showDialog(
                context = context,
                title = title,
                message = message,
                okTitle = okTitle,
                okListener = okListener,
                cancelTitle = cancelTitle,
                cancelListener = cancelListener,
                neutralTitle = null,
                neutralOnClick = null)
    }

    fun showDialog(
        context: Context,
        title: String?,
        message: String?,
        okTitle: String?,
        okListener: OnClickListener?,
        cancelTitle: String?,
        cancelListener: OnClickListener?,
        neutralTitle: String? = null,
        neutralOnClick: OnClickListener? = null) {
        val builder = MaterialAlertDialogBuilder(context)
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message)
        }
        // An empty or null okTitle becomes "OK". A null listener is replaced by one that only
        // dismisses the dialog.
        builder.setPositiveButton(if (TextUtils.isEmpty(okTitle)) "OK" else okTitle,
                okListener ?: OnClickListener { dialog, which -> onDefaultPositive(dialog, which) })

        // The negative button appears only when cancelTitle is non-empty. A null cancelListener is
        // also replaced by one that dismisses the dialog.
        if (!TextUtils.isEmpty(cancelTitle)) {
            builder.setNegativeButton(if (TextUtils.isEmpty(cancelTitle)) "Cancel" else cancelTitle,
                    cancelListener ?: OnClickListener { dialog, which -> onDefaultNegative(dialog, which) })
        }

        if (!TextUtils.isEmpty(neutralTitle)) {
            // A null neutralOnClick is passed through unchanged.
            builder.setNeutralButton(neutralTitle, neutralOnClick)
        }
        // The back press and taps outside do not close the dialog, so the user must press one of
        // its buttons.
        builder.setCancelable(false)
        builder.create().show()
    }

    private fun onDefaultPositive(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onDefaultNegative(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
