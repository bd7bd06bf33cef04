/*
 * Rings one calendar day: the date starts as today at the moment the decorator is built, setDate
 * replaces it, and shouldDecorate picks only the equal day.
 */
package decorator

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.bean.vn.schedule.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Rings one day of the calendar, today until another day is set.
 */
class TodayDecorator(private val context: Context) : DayViewDecorator {

    private var date: CalendarDay = CalendarDay.today()

    fun setDate(date: CalendarDay) {
        this.date = date
    }

    override fun shouldDecorate(day: CalendarDay): Boolean = day == date

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // The width is 2 dp in pixels, truncated by toInt: a density of 2.75 gives 5 px.
            setStroke(
                (2 * context.resources.displayMetrics.density).toInt(),
                ContextCompat.getColor(context, R.color.colorAccent)
            )
        })
    }
}
