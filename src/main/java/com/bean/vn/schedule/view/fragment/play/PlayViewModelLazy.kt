/*
 * Resolves a PlayViewModel through Koin each time it is invoked, passing the stored qualifier,
 * owner supplier and parameters unchanged to the fragment's getViewModel; the declared return type
 * is widened to ViewModel.
 */
package com.bean.vn.schedule.view.fragment.play

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.play.PlayViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PlayViewModelLazy (
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
): () -> ViewModel {

    override fun invoke(): ViewModel {
        return fragment.getViewModel<PlayViewModel>(qualifier, owner, parameters)
    }

}
