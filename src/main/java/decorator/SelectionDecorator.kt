/*
 * Marks one chosen day of the calendar: setDate stores it, shouldDecorate matches only a day equal
 * to it, and decorate styles that day's text. Until setDate is first called the date is null, so
 * no day matches.
 */
package decorator

import android.content.Context
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.bean.vn.schedule.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * The day whose programs are shown: bold white text over the selection circle.
 */
class SelectionDecorator(private val context: Context) : DayViewDecorator {

    private var date: CalendarDay? = null

    fun setDate(date: CalendarDay) {
        this.date = date
    }

    /**
     * A null stored date never equals a real day.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean = day == date

    override fun decorate(view: DayViewFacade) {
        view.addSpan(StyleSpan(Typeface.BOLD))
        view.addSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)))
    }
}
