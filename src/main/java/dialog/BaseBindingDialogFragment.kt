package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

/**
 * Base of the data-bound dialogs: inflates [layoutId] through DataBindingUtil, ties the binding to
 * this dialog's lifecycle and calls [initView] once the view exists.
 */
abstract class BaseBindingDialogFragment : DialogFragment() {
    abstract val layoutId: Int
    var dataBinding: ViewDataBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the DialogFragment adds the returned root itself.
        dataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Lets LiveData used in the layout update the views while this dialog is alive.
        dataBinding?.lifecycleOwner = this
        return dataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, when onCreateView has already set dataBinding.
        initView()
    }

    open fun initView() {}
}
