/*
 * Supplies Koin with a ViewModelOwner built from the given fragment each time it is invoked.
 */
package com.bean.vn.schedule.view.fragment.play

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class FragmentOwnerProvider (
    private val fragment: Fragment): () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment)
    }

}
