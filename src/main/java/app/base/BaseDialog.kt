package app.base

import android.os.Bundle
import android.view.View
import dialog.BaseBindingDialogFragment

/**
 * A data-bound dialog (see [BaseBindingDialogFragment]) with more hooks. Once the view exists they
 * run in this order: [initData], [initView], [initObservers], [initActions].
 */
abstract class BaseDialog : BaseBindingDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initData runs before super, so its data is ready when initView builds the view.
        initData()
        // Calls initView.
        super.onViewCreated(view, savedInstanceState)
        // Observers and actions are attached after initView, so the views they use already exist.
        initObservers()
        initActions()
    }

    open fun initData() {}

    open fun initObservers() {}

    open fun initActions() {}
}
