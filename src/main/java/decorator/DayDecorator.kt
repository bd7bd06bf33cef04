package decorator

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.bean.vn.schedule.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Every day of the program calendar: the selected day is drawn as a filled circle in the app colour.
 */
class DayDecorator(private val context: Context) : DayViewDecorator {

    /**
     * Every day gets the drawable, but as a selection drawable it shows only on the selected day.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean = true

    override fun decorate(view: DayViewFacade) {
        // The circle takes its colour from the context each time decorate runs.
        view.setSelectionDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        })
    }
}
