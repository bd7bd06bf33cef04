// Stand-in for material-calendarview 2.x (not served here): what a decorator sets for the days it
// decorates (background, selection drawable, text spans, disabled). MaterialCalendarView applies it.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class DayViewFacade {
    Drawable backgroundDrawable;
    Drawable selectionDrawable;
    final List<Object> spans = new ArrayList<>();
    boolean daysDisabled;

    DayViewFacade() {}

    public void setBackgroundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
    }

    public void setSelectionDrawable(Drawable drawable) {
        this.selectionDrawable = drawable;
    }

    public void addSpan(Object span) {
        if (span != null) spans.add(span);
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    // Later decorators win for drawables; spans add up; any disabling decorator disables the day.
    void applyFrom(DayViewFacade other) {
        if (other.backgroundDrawable != null) backgroundDrawable = other.backgroundDrawable;
        if (other.selectionDrawable != null) selectionDrawable = other.selectionDrawable;
        spans.addAll(other.spans);
        daysDisabled |= other.daysDisabled;
    }
}
