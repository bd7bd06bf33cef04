/*
 * Binds one Program to an alarm-list card: start time, title, an optional subtitle, and a bell
 * button whose icon and tint show whether an alarm is set. The button is hidden when DateUtil
 * rejects the alarm time. The Program is observed in local slot 0, and onChangeProgram maps each
 * property change to a dirty bit. executeBindings recomputes and writes only the views whose masks
 * contain a set bit. invalidateAll sets 0x20, which every mask contains, so the first pass fills
 * every view.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BindingAdapters;
import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Program;
import app.util.DateUtil;

public class ProgramAlarmBinding extends ProgramItemBaseBinding  {

    @androidx.annotation.Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * No view is mapped by id, so all five views are found through their tags.
     */
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ProgramAlarmBinding(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 5 slots: card 0, start time 1, title 2, subtitle 3, alarm button 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProgramAlarmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.alarmButton.setTag(null);
        this.cardView.setTag(null);
        this.startTimeView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 25 is accepted, matching the id setProgram notifies.
        if (25 == variableId) {
            setProgram((Program) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgram(@androidx.annotation.Nullable Program Program) {
        // Slot 0 now observes the new program; passing null drops the old observation.
        updateRegistration(0, Program);
        this.program = Program;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgram((Program) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 sets 0x1, which every mask contains. Field 28 sets 0x2 (start time), 30 sets 0x4
     * (title), 29 sets 0x8 (subtitle) and 15 sets 0x10 (bell icon and tint). Other ids return
     * false and trigger no rebind.
     */
    private boolean onChangeProgram(Program Program, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Program program = this.program;
        int subtitleVisibility = 0;
        int alarmImageRes = 0;
        int alarmColorRes = 0;
        int alarmButtonVisibility = View.VISIBLE;
        java.lang.String programStartTime = null;
        java.lang.String programTitle = null;
        java.lang.String programSubTitle = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x29L) != 0) {
                    // read program.subTitle
                    programSubTitle = (program != null) ? program.getSubTitle() : null;
                    // read TextUtils.isEmpty(program.subTitle.trim())
                    boolean isEmptyProgramSubTitle = TextUtils.isEmpty((programSubTitle != null) ? programSubTitle.trim() : null);
                if((dirtyFlags & 0x29L) != 0) {
                    if(isEmptyProgramSubTitle) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // Because the text is trimmed first, a subtitle of only spaces counts as empty: "
                // " trims to "", so the subtitle view is GONE.
                subtitleVisibility = isEmptyProgramSubTitle ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x25L) != 0 && program != null) {
                    // read program.title
                    programTitle = program.getTitle();
            }
            // Only hasAlarm == 1 counts as set, which picks ic_bell_active tinted redBg. Zero, any
            // other value, or a null program gives ic_bell tinted textColor.
            if ((dirtyFlags & 0x31L) != 0) {
                // read program.hasAlarm == 1
                boolean hasAlarm = ((program != null) ? program.getHasAlarm() : 0) == 1;
                if ((dirtyFlags & 0x31L) != 0) {
                    if(hasAlarm) {
                            dirtyFlags |= 0x200L | 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L | 0x400L;
                    }
                }
                alarmImageRes = hasAlarm ? R.drawable.ic_bell_active : R.drawable.ic_bell;
                alarmColorRes = hasAlarm ? R.color.redBg : R.color.textColor;
            }
            // 0x21 is only program replaced or full refresh, since no field id maps to this check.
            // A change to a single program field does not re-run isValidAlarmTime.
            if ((dirtyFlags & 0x21L) != 0) {

                    // read DateUtil.isValidAlarmTime(program)
                    boolean validAlarmTime = DateUtil.isValidAlarmTime(program);
                if((dirtyFlags & 0x21L) != 0) {
                    if(validAlarmTime) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // Visibility stays VISIBLE when the alarm time is valid.
                if (!validAlarmTime) {
                    alarmButtonVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x23L) != 0 && program != null) {
                    // read program.startTime
                    programStartTime = program.getStartTime();
            }
        }
        // 0x23 is program replaced, field 28 or full refresh.
        if ((dirtyFlags & 0x23L) != 0) {

                TextViewBindingAdapter.setText(this.startTimeView, programStartTime);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.alarmButton.setVisibility(alarmButtonVisibility);
        }
        // Visibility and text are written together, so a hidden subtitle still receives its empty
        // or blank text.
        if ((dirtyFlags & 0x29L) != 0) {

            this.subtitleView.setVisibility(subtitleVisibility);
                TextViewBindingAdapter.setText(this.subtitleView,
                    programSubTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {

                TextViewBindingAdapter.setText(this.titleView, programTitle);
        }
        // alarmColorRes and alarmImageRes are 0 outside this mask, but they are applied only here,
        // after being chosen above.
        if ((dirtyFlags & 0x31L) != 0) {

                BindingAdapters.setTint(this.alarmButton, alarmColorRes);
                BindingAdapters.setImageResource(this.alarmButton, alarmImageRes);
        }
    }
    // dirtyFlags
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
