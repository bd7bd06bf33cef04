// Stand-in for material-calendarview 2.x (not served here): a plain month calendar. A header
// ("<", month and year, ">") above a weekday row and one row per week of the displayed month; each
// day is a TextView tagged with its CalendarDay. Tapping an enabled day selects it and calls the
// OnDateSelectedListener. Decorators are applied as in 2.x: decorate(facade) once per decorator on
// invalidateDecorators(), then the facade is applied to each day for which shouldDecorate(day).
// Constructible from XML; custom mcv_* attributes are ignored.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final List<DayViewFacade> facades = new ArrayList<>();
    private final TextView title;
    private final LinearLayout grid;
    private CalendarDay currentMonth = CalendarDay.today();
    private CalendarDay selectedDate;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.addView(arrow("<", -1));
        title = cell("");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(arrow(">", 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rebuild();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects {@code date} (null clears) without calling the listener; the shown month is kept. */
    public void setSelectedDate(CalendarDay date) {
        selectedDate = date;
        rebuild();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** Shows the month of {@code date}. */
    public void setCurrentDate(CalendarDay date) {
        if (date == null) return;
        currentMonth = CalendarDay.from(date.getYear(), date.getMonth(), 1);
        rebuild();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        invalidateDecorators();
    }

    public void removeDecorators() {
        decorators.clear();
        invalidateDecorators();
    }

    public void invalidateDecorators() {
        facades.clear();
        for (DayViewDecorator d : decorators) {
            DayViewFacade f = new DayViewFacade();
            d.decorate(f);
            facades.add(f);
        }
        rebuild();
    }

    private TextView arrow(String text, final int monthDelta) {
        TextView v = cell(text);
        v.setOnClickListener(view -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(currentMonth.getYear(), currentMonth.getMonth() - 1, 1);
            c.add(Calendar.MONTH, monthDelta);
            setCurrentDate(CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1));
        });
        v.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return v;
    }

    private TextView cell(String text) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        int pad = dp(8);
        v.setPadding(0, pad, 0, pad);
        return v;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void rebuild() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(currentMonth.getYear(), currentMonth.getMonth() - 1, 1);
        // The title shows a two-digit month number, a slash and the year, while the default title
        // in 2.x spells out the month's name before the year.
        title.setText(new SimpleDateFormat("MM/yyyy", Locale.getDefault()).format(c.getTime()));

        grid.removeAllViews();
        int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        LinearLayout row = newRow();
        for (int i = 0; i < 7; i++) {
            TextView name = cell(names[(firstDayOfWeek - 1 + i) % 7 + 1]);
            name.setEnabled(false);
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        int offset = (c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        row = newRow();
        for (int i = 0; i < offset; i++) {
            row.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int d = 1; d <= daysInMonth; d++) {
            if (row.getChildCount() == 7) row = newRow();
            row.addView(dayView(CalendarDay.from(currentMonth.getYear(), currentMonth.getMonth(), d)),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Blank cells pad only the last week, so a month takes four to six rows here, while 2.x
        // keeps room for six weeks unless dynamic height is turned on.
        while (row.getChildCount() < 7) {
            row.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView dayView(final CalendarDay day) {
        DayViewFacade look = new DayViewFacade();
        for (int i = 0; i < decorators.size() && i < facades.size(); i++) {
            if (decorators.get(i).shouldDecorate(day)) look.applyFrom(facades.get(i));
        }
        TextView v = cell(String.valueOf(day.getDay()));
        v.setTag(day);

        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : look.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        v.setText(text);

        boolean selected = day.equals(selectedDate);
        v.setSelected(selected);
        Drawable background = copy(look.backgroundDrawable);
        if (selected) {
            Drawable selection = look.selectionDrawable != null ? copy(look.selectionDrawable) : defaultSelection();
            background = background == null ? selection : new LayerDrawable(new Drawable[]{background, selection});
            v.setTypeface(Typeface.DEFAULT_BOLD);
        }
        v.setBackground(background);

        boolean enabled = !look.daysDisabled;
        v.setEnabled(enabled);
        v.setAlpha(enabled ? 1f : 0.4f);
        if (enabled) {
            v.setOnClickListener(view -> {
                setSelectedDate(day);
                if (listener != null) listener.onDateSelected(this, day, true);
            });
        }
        return v;
    }

    private static Drawable copy(Drawable d) {
        if (d == null) return null;
        Drawable.ConstantState state = d.getConstantState();
        return state != null ? state.newDrawable().mutate() : d;
    }

    private static Drawable defaultSelection() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // A fixed translucent grey is always used here, while 2.x draws its default selection in
        // the view's selection color, which defaults to the theme's accent color.
        circle.setColor(0x33888888);
        return circle;
    }
}
