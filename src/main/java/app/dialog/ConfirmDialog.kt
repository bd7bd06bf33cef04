package app.dialog

import android.content.SharedPreferences
import app.autostart.AutoStartHelper
import app.base.BaseDialog
import app.databinding.AbstractDialogConfirmBinding
import com.bean.vn.schedule.R
import dialog.ConfirmPresenter
import org.koin.android.ext.android.inject

/**
 * Asks to allow auto start so reminders fire on time: open the settings (pref auto_start), later,
 * or never ask again (pref auto_start_hide).
 */
class ConfirmDialog : BaseDialog(), ConfirmPresenter {

    /**
     * The layout behind this id must be a data-binding layout, because initView casts the binding
     * to AbstractDialogConfirmBinding.
     */
    override val layoutId: Int = R.layout.dialog_confirm

    private val preferences: SharedPreferences by inject()

    override fun initView() {
        (dataBinding as AbstractDialogConfirmBinding).setPresenter(this)
    }

    override fun onButton1Click() {
        // The flag is written before the system settings open, and the dialog closes only after
        // that.
        preferences.edit().putBoolean("auto_start", true).apply()
        AutoStartHelper.getInstance().openAutoStartSettings(requireContext())
        dismiss()
    }

    /**
     * "Later" stores nothing.
     */
    override fun onButton2Click() {
        dismiss()
    }

    override fun onButton3Click() {
        // Only the hide flag is set; auto_start keeps whatever value it had.
        preferences.edit().putBoolean("auto_start_hide", true).apply()
        dismiss()
    }
}
