/*
 * Shows a list of programs through ScheduleAdapter, bound to the activity-shared MainViewModel,
 * and handles the adapter's edit and delete callbacks. Edit navigates to the remind screen with
 * the Program under the "program" key. Delete asks for confirmation first, then switches the
 * program's settings off, saves it through the view model and cancels its alarm. setupRecyclerView
 * reaches the list through the binding set in bindViewModel, so while the binding is null the list
 * gets no adapter.
 */
package com.bean.vn.schedule.view.fragment.schedule

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import app.databinding.ProgramListBinding
import app.main.MainViewModel
import app.util.AlarmScheduler
import app.util.DialogHelper
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Program
import com.google.firebase.analytics.FirebaseAnalytics
import logging.Logger
import base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import schedulelist.ScheduleAdapter

class ScheduleFragment : BaseFragment(), ScheduleAdapter.Listener {

    /**
     * sharedViewModel scopes the view model to the host activity, so SearchFragment gets the same
     * instance and state.
     */
    private val viewModel: MainViewModel by sharedViewModel()
    private val alarmScheduler: AlarmScheduler by inject()
    /**
     * Nullable and cleared in onDestroyView so the fragment keeps no reference to a destroyed view
     * hierarchy.
     */
    private var binding: ProgramListBinding? = null

    override val layoutId: Int = R.layout.fragment_schedule

    override fun bindViewModel() {
        // The cast throws if the layout's generated binding is not ProgramListBinding.
        binding = getDataBinding() as ProgramListBinding
        binding?.setViewModel(viewModel)
    }

    override fun setupRecyclerView() {
        binding?.programList?.apply {
            setHasFixedSize(true)
            // The fragment passes itself as the listener, so item actions arrive in onEdit and
            // onDelete.
            adapter = ScheduleAdapter(this@ScheduleFragment)
        }
    }

    override fun onDestroyView() {
        setBinding(null)
        viewModel.remindPrograms.removeObservers(this)
        binding = null
        super.onDestroyView()
    }

    override fun onEdit(program: Program) {
        Logger.debug("updateSchedule")
        val bundle = Bundle()
        // SearchFragment uses the same "program" key when it opens the remind screen.
        bundle.putParcelable("program", program)
        findNavController().navigate(
            R.id.action_scheduleFrag_To_remindFrag,
            bundle
        )
    }

    override fun onDelete(program: Program) {
        // The event name embeds the channel code, so channelCode "ABC" logs delete_schedule_ABC.
        // It is logged before the user answers the dialog, so cancelled deletes are counted too.
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("delete_schedule_${program.channelCode}", null)
        DialogHelper.showAlertDialog(
            requireContext(),
            "Xác nhận hành động",
            "Bạn có chắc muốn xóa thiết lập này?",
            "Đồng ý",
            { dialog, _ ->
                program.hasRepeat = 0
                // Zeroing the repeat, alarm and lead-time fields turns the setting off but keeps
                // the Program, and updateProgram persists that change.
                program.hasAlarm = 0
                program.beforeTime = 0
                viewModel.updateProgram(program)
                // The alarm's work is tagged with the program id, as AlarmScheduler scheduled it.
                alarmScheduler.cancelAlarm(program.id)
                dialog.dismiss()
            },
            "Hủy",
            { dialog, _ ->
                // Redraw the list so the item is restored after a cancelled delete
                binding?.programList?.adapter?.notifyDataSetChanged()
                dialog.dismiss()
            }
        )
    }

}
