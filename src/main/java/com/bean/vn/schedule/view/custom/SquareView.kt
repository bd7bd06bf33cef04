package com.bean.vn.schedule.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A plain view whose height always follows its width.
 */
class SquareView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : View(
context, attributeSet, defStyleAttr
) {
    // The width spec is used for both sides to keep the view square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
