/*
 * Gives RecyclerView children the grid row and column that a GridLayoutAnimationController needs
 * to stagger a layout animation. With an adapter and a GridLayoutManager, each child's layout
 * params carry its index, the item count, the span count as columns, and a row and column taken
 * from the index; otherwise the default ViewGroup behaviour applies.
 */
package com.bean.vn.schedule.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridRecyclerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RecyclerView(context, attributeSet, defStyleAttr) {

    override fun attachLayoutAnimationParameters(
        child: View?,
        params: ViewGroup.LayoutParams,
        index: Int,
        count: Int
    ) {
        val layoutManager = layoutManager
        if (adapter != null && layoutManager is GridLayoutManager) {
            // Parameters already on the child's params are reused, and are created only once.
            var animationParameters =
                params.layoutAnimationParameters as GridLayoutAnimationController.AnimationParameters?
            if (animationParameters == null) {
                animationParameters = GridLayoutAnimationController.AnimationParameters()
                params.layoutAnimationParameters = animationParameters
            }
            animationParameters.count = count
            animationParameters.index = index
            val columns = layoutManager.spanCount
            animationParameters.columnsCount = columns
            // Integer division: six items over three columns give two rows.
            animationParameters.rowsCount = count / columns
            // Rows and columns are counted back from the last item
            val invertedIndex = count - 1 - index
            // With six items in three columns, index 4 gives invertedIndex 1, column 1 and row 1,
            // while index 0 gives invertedIndex 5, column 0 and row 0.
            animationParameters.column = columns - 1 - invertedIndex % columns
            animationParameters.row = animationParameters.rowsCount - 1 - invertedIndex / columns
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}
