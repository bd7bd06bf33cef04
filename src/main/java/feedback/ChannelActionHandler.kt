/*
 * Shows a feedback dialog whose data binding is tied to the shared MainViewModel and routes its
 * clicks back to this handler. Sending needs non-empty feedback text and a connectivity check,
 * then passes a device-info string to the view model and dismisses. Cancelling dismisses and
 * clears the text. onDestroyView detaches both objects from the binding.
 */
package feedback

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.bean.vn.schedule.R
import app.databinding.SearchDialogBinding
import dialog.BaseBindingDialogFragment
import logging.Logger
import app.main.MainViewModel
import app.util.NetworkUtil
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChannelActionHandler : BaseBindingDialogFragment() {
    override val layoutId: Int
        get() = R.layout.fragment_feedback
    private val viewModel: MainViewModel by sharedViewModel()
    private var binding: SearchDialogBinding? = null

    override fun initView() {
        Logger.log("initData()")
        // The cast only works if the base class inflated a SearchDialogBinding; any other binding
        // type throws ClassCastException here.
        binding = dataBinding as SearchDialogBinding
        binding?.setChannelViewModel(viewModel)
        binding?.setHandler(this)
    }
    fun onClickCancel(view: View) {
        Logger.log("onClickCancel()")
        dismiss()
        // The view model is shared beyond this fragment, so clearing the text makes the next
        // dialog start empty.
        viewModel.feedbackText.value = null
    }
    fun onClickSend(view: View) {
        Logger.log("onClickSend()")
        // TextUtils.isEmpty treats null and an empty string alike, so cleared or untouched
        // feedback only shows the warning.
        if (TextUtils.isEmpty(viewModel.feedbackText.value)) {
            Toast.makeText(context, R.string.warn_feedback, Toast.LENGTH_SHORT).show()
        }
        else if (NetworkUtil.checkConnectivity(requireActivity(), true)) {
            // The device text holds two lines: fixed app info, then the device model and its SDK
            // level.
            val deviceInfo = StringBuilder()
            deviceInfo.appendLine("AppInfo: 1.3.8 27")
            deviceInfo.appendLine("DeviceInfo: ${Build.MODEL} ${Build.VERSION.SDK_INT}")
            viewModel.sendFeedback(deviceInfo.toString())
            Toast.makeText(context, R.string.thanks_fb, Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    /**
     * Detaches the handler and the view model from the binding before the view goes away, so the
     * destroyed view no longer refers to them.
     */
    override fun onDestroyView() {
        dataBinding = null
        binding?.setHandler(null)
        binding?.setChannelViewModel(null)
        binding = null
        super.onDestroyView()
    }
}
