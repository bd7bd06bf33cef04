/*
 * Lets the user set a reminder for the program passed in the arguments by picking a lead time and
 * a repeat option from two spinners. initData reads the program and seeds the shared view model's
 * timeIndex and repeatIndex, and saveReminder reads them back. Saving needs notifications to be
 * enabled. It then schedules an alarm, and only if that succeeds does it write the choices onto
 * the program, store it through the view model and pop the dialog. onDestroyView clears the
 * binding and its references.
 */
package com.bean.vn.schedule.view.dialog.remind

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import androidx.core.app.NotificationManagerCompat
import app.autostart.AutoStartHelper
import app.base.BaseDialog
import app.dialog.ConfirmDialog
import logging.Logger
import app.util.AlarmScheduler
import app.util.DateUtil
import app.util.JsonUtil
import app.main.MainViewModel
import com.bean.vn.schedule.R
import app.databinding.RemindBinding
import com.bean.vn.schedule.models.Program
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RemindDialog : BaseDialog() {

    private var binding: RemindBinding? = null
    /**
     * Koin scopes this to the host activity, so the picked indexes live in the same MainViewModel
     * other screens see.
     */
    private val viewModel: MainViewModel by sharedViewModel()
    private val alarmScheduler: AlarmScheduler by inject()
    private val preferences: SharedPreferences by inject()

    private var program: Program? = null

    override val layoutId: Int = R.layout.fragment_remind

    override fun initData() {
        program = arguments?.getParcelable("program")
        // A stored beforeTime of 15 minutes gives spinner index 3, and a missing program or
        // beforeTime gives 0.
        viewModel.timeIndex.value = program?.beforeTime?.div(5) ?: 0
        // This becomes null when there is no program, and saveReminder then reads it as 0.
        viewModel.repeatIndex.value = program?.hasRepeat
        Logger.log(JsonUtil.getInstance().toJson(program))
        binding = dataBinding as RemindBinding
        binding!!.setRemindDialog(this)
        binding?.setProgram(program)
        binding?.setViewModel(viewModel)
    }

    override fun initView() {
        // program!! throws if the "program" argument was absent. The time options come from
        // DateUtil for this program.
        var adapter = ArrayAdapter(
            requireContext(), R.layout.item_spinner_down, DateUtil.getReminderOptions(
                program!!
            )
        )
        adapter.setDropDownViewResource(R.layout.item_spinner_down)
        binding?.timeSpinner?.adapter = adapter

        // The same variable is reused for the repeat spinner's adapter.
        adapter = ArrayAdapter(
            requireContext(), R.layout.item_spinner_down, requireContext().resources.getStringArray(
                R.array.repeat_option
            )
        )
        adapter.setDropDownViewResource(R.layout.item_spinner_down)
        binding?.repeatSpinner?.adapter = adapter
    }

    override fun initObservers() {

    }

    override fun initActions() {
        val autoStartHelper = AutoStartHelper.getInstance()
        // The auto start notice shows only when the device supports auto start, "auto_start" is
        // false and "auto_start_hide" is false.
        if (autoStartHelper.isAutoStartAvailable(requireContext())) {
            val hasAutoStart = preferences.getBoolean("auto_start", false)
            if (!hasAutoStart) {
                val preferenceNoNotice = preferences.getBoolean("auto_start_hide", false)
                if (!preferenceNoNotice) {
                    // Ask about auto start unless the user chose to hide the notice
                    childFragmentManager.beginTransaction().add(ConfirmDialog(), "confirm_dialog").commit()
                }
            }
        }
    }

    fun navigateBack() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    fun saveReminder() {
        // With notifications off, only a toast is shown and nothing is saved.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            Toast.makeText(requireContext(), getString(R.string.notification_toggle), Toast.LENGTH_LONG).show()
        } else {
            val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            // A muted notification stream only warns and saving goes on. A null AudioManager skips
            // the warning because null == 0 is false.
            if (audioManager?.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
                Toast.makeText(requireContext(), getString(R.string.notification_sound_volume), Toast.LENGTH_LONG)
                    .show()
            }

            Logger.log("${viewModel.timeIndex.value ?: 0} ${viewModel.repeatIndex.value ?: 0}")

            FirebaseAnalytics.getInstance(requireContext())
                .logEvent("schedule_program_${JsonUtil.getInstance().toJson(program)}", null)

            program?.let {
                // Nothing below runs if createAlarm returns false, so the program stays unchanged
                // and the dialog stays open.
                if (alarmScheduler.createAlarm(
                        it,
                        viewModel.timeIndex.value ?: 0, viewModel.repeatIndex.value ?: 0
                    )
                ) {
                    it.hasRepeat = viewModel.repeatIndex.value ?: 0
                    // Kept in minutes (five per entry), as stored, which initData divides back.
                    it.beforeTime = (viewModel.timeIndex.value ?: 0) * 5
                    it.hasAlarm = 1

                    val editor = preferences.edit()
                    // Resetting this after each successful save lets the auto start notice in
                    // initActions appear again, unless the user hid it.
                    editor.putBoolean("auto_start", false)
                    editor.apply()

                    viewModel.updateProgram(it)
                    Logger.log(JsonUtil.getInstance().toJson(it))
                    NavHostFragment.findNavController(this).popBackStack()
                }
            }
        }
    }

    override fun onDestroyView() {
        // The binding stops holding the dialog and view model once the view is gone.
        binding?.setRemindDialog(null)
        binding?.setViewModel(null)
        binding = null
        dataBinding = null
        super.onDestroyView()
    }
}
