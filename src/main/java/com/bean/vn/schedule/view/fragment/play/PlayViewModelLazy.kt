package com.bean.vn.schedule.view.fragment.play

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import je.a_2
import app.play.PlayViewModel
import le.b_2

class PlayViewModelLazy (
    private val fragment: Fragment,
    private val qualifier: xe.a_2?,
    private val owner: () -> a_2,
    private val parameters: () -> Any?
): () -> ViewModel {

    override fun invoke(): ViewModel {
        // Resolves a PlayViewModel scoped to the owner returned by owner, with the given qualifier
        // and parameters.
        return b_2.a(fragment, qualifier, owner, PlayViewModel::class, parameters)
    }

}
