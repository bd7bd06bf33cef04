package com.bean.vn.schedule.view.fragment.play

import androidx.fragment.app.Fragment
import je.a_2

class FragmentOwnerProvider (
    private val fragment: Fragment): () -> a_2 {

    /**
     * Builds the owner from the given fragment each time it is called.
     */
    override fun invoke(): a_2 {
        return a_2.b.a(fragment)
    }

}
