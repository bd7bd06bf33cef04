/*
 * Binds the reminder dialog: the program's text fields, two spinners kept in two-way sync with the
 * view model's timeIndex and repeatIndex LiveData, and two buttons routed to the dialog. Setters
 * and observed changes set bits in mDirtyFlags under synchronized(this) and request a rebind.
 * executeBindings takes and clears those bits, recomputes only the values whose masks match, then
 * writes them to the views. Observed slots are 0 for repeatIndex, 1 for the program and 2 for
 * timeIndex. Spinner selections flow back into the LiveData through inverse listeners, and clicks
 * return through onClick.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import callback.RemindClickListener;
import app.main.MainViewModel;

import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Program;
import com.bean.vn.schedule.view.dialog.remind.RemindDialog;

public class RemindBindingImpl extends RemindBinding implements RemindClickListener.ClickHandler  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Five helper views get slots 8 to 12, while the root and the seven views bound here take
        // slots 0 to 7, so mapBindings is sized 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remind_frag_header, 8);
        sViewsWithIds.put(R.id.remind_frag_hint, 9);
        sViewsWithIds.put(R.id.remind_img_time_expand, 10);
        sViewsWithIds.put(R.id.remind_frag_txt_repeat, 11);
        sViewsWithIds.put(R.id.remind_img_repeat_expand, 12);
    }

    private final ConstraintLayout rootLayout;
    /**
     * mCallback1 is the positive button's listener and mCallback2 is the negative button's; both
     * lead into onClick with their source id.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    /**
     * Starts all-ones; the constructor's invalidateAll replaces it with 0x100.
     */
    private long mDirtyFlags = -1L;

    public RemindBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private RemindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (Button) bindings[7]
                , (Button) bindings[6]
                , (View) bindings[8]
                , (TextView) bindings[9]
                , (Spinner) bindings[4]
                , (Spinner) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (ImageView) bindings[12]
                , (ImageView) bindings[10]
        );
        this.negativeButton.setTag(null);
        this.positiveButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeSpinner.setTag(null);
        this.repeatSpinner.setTag(null);
        this.subTitleView.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // The callbacks are created before invalidateAll, so they exist when the first full pass
        // attaches them to the buttons.
        this.mCallback1 = new RemindClickListener(this, 1);
        this.mCallback2 = new RemindClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x100 is part of every mask in executeBindings, so a full pass rebinds all views
                // and also attaches the click and selection listeners.
                this.mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRepeatIndex((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeProgram((com.bean.vn.schedule.models.Program) object, fieldId);
            case 2 :
                return onChangeTimeIndex((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 is handled. It sets 0x4, which refreshes only the time spinner.
     */
    private boolean onChangeTimeIndex(MutableLiveData<Integer> TimeIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRepeatIndex(MutableLiveData<Integer> RepeatIndex, int fieldId) {
        // Sets 0x1, which only re-reads repeatIndex and reselects the repeat spinner.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-program change sets 0x2, which is in every program mask, so the title, subtitle and
     * start time all refresh. The numbered fields narrow this: 28 sets 0x20 for the start time
     * only, 30 sets 0x40 for the title, and 29 sets 0x80 for the subtitle text and visibility.
     * Unknown field ids return false and trigger nothing.
     */
    private boolean onChangeProgram(com.bean.vn.schedule.models.Program Program, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Source 1 is the positive button and source 2 the negative one; if the dialog is still
        // null, the click does nothing.
        switch (sourceId) {
            case 1: {
                // mDialog::saveReminder()
                com.bean.vn.schedule.view.dialog.remind.RemindDialog remindDialog = RemindBindingImpl.this.mDialog;
                boolean remindDialogJavaLangObjectNull = false;

                remindDialogJavaLangObjectNull = remindDialog!=null;
                if (remindDialogJavaLangObjectNull) {


                    remindDialog.saveReminder();
                }
                break;
            }
            case 2: {
                // mDialog::navigateBack()
                com.bean.vn.schedule.view.dialog.remind.RemindDialog remindDialog = RemindBindingImpl.this.mDialog;
                boolean remindDialogJavaLangObjectNull = false;

                remindDialogJavaLangObjectNull = remindDialog!=null;
                if (remindDialogJavaLangObjectNull) {


                    remindDialog.navigateBack();
                }
                break;
            }
        }
    }

    @Override
    public void setRemindDialog(RemindDialog RemindDialog) {
        this.mDialog = RemindDialog;
        synchronized(this) {
            // No executeBindings mask contains 0x8, because the dialog is only read when a button
            // is clicked.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 makes the next pass re-read both spinner LiveData and re-register them, so a
            // new view model moves both observers to its own LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setProgram(Program Program) {
        // Registering slot 1 first moves the change listener from the previous program to the new
        // one, so its property changes reach onChangeProgram.
        updateRegistration(1, Program);
        this.mProgram = Program;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 14, 22 and 25 match the ids the setters pass to notifyPropertyChanged. Other ids
        // return false, and a value of the wrong type fails its cast.
        if (14 == variableId) {
            setRemindDialog((RemindDialog) variable);
        } else if (22 == variableId) {
            setViewModel((MainViewModel) variable);
        } else if (25 == variableId) {
            setProgram((Program) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so changes made during the pass request
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainViewModel viewModel = this.mViewModel;
        com.bean.vn.schedule.models.Program program = this.mProgram;
        java.lang.Integer viewModelRepeatIndexGetValue = null;
        MutableLiveData<Integer> viewModelTimeIndex = null;
        java.lang.Integer viewModelTimeIndexGetValue =  null;
        boolean programSubTitleTrimIsEmpty = false;
        int subTitleVisibility = 0;
        MutableLiveData<Integer> viewModelRepeatIndex = null;
        java.lang.String programSubTitleTrim = null;
        java.lang.String programStartTime = null;
        java.lang.String programSubTitle = null;
        int timePosition = 0;
        int repeatPosition = 0;
        java.lang.String programTitle = null;

        // 0x115 gathers the spinner inputs: the two LiveData bits, a new view model and
        // invalidate-all.
        if ((dirtyFlags & 0x115L) != 0) {
            if ((dirtyFlags & 0x111L) != 0) {
                // The repeat spinner reads repeatIndex; a missing model or value unboxes to position
                // 0.
                viewModelRepeatIndex = viewModel != null ? viewModel.getRepeatIndex() : null;
                // Re-registering slot 0 points the observer at whichever LiveData the current view
                // model returns.
                updateLiveDataRegistration(0, viewModelRepeatIndex);
                viewModelRepeatIndexGetValue = viewModelRepeatIndex != null ? viewModelRepeatIndex.getValue() : null;
                repeatPosition = ViewDataBinding.safeUnbox(viewModelRepeatIndexGetValue);
            }

            if ((dirtyFlags & 0x114L) != 0) {
                // The time spinner reads timeIndex; null gives position 0.
                viewModelTimeIndex = viewModel != null ? viewModel.getTimeIndex() : null;
                // Slot 2 plays the same role for timeIndex.
                updateLiveDataRegistration(2, viewModelTimeIndex);
                viewModelTimeIndexGetValue = viewModelTimeIndex != null ? viewModelTimeIndex.getValue() : null;
                timePosition = ViewDataBinding.safeUnbox(viewModelTimeIndexGetValue);
            }
        }

        // 0x1e2 covers a new program and the three per-field bits; each inner mask then refreshes
        // only its own text.
        if ((dirtyFlags & 0x1e2L) != 0) {
            if ((dirtyFlags & 0x182L) != 0) {
                if (program != null) {
                    programSubTitle = program.getSubTitle();
                }
                if (programSubTitle != null) {
                    programSubTitleTrim = programSubTitle.trim();
                }
                // Visibility tests the trimmed subtitle, but the untrimmed one is displayed. "  "
                // trims to "" and hides the view, while " News " stays visible with its spaces. A
                // null program or null subtitle also hides it.
                programSubTitleTrimIsEmpty = TextUtils.isEmpty(programSubTitleTrim);
                if ((dirtyFlags & 0x182L) != 0) {
                    if(programSubTitleTrimIsEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                subTitleVisibility = programSubTitleTrimIsEmpty ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x142L) != 0) {
                if (program != null) {
                    programTitle = program.getTitle();
                }
            }

            if ((dirtyFlags & 0x122L) != 0) {
                if (program != null) {
                    programStartTime = program.getStartTime();
                }
            }
        }

        // Listeners are attached only on a full pass, not on each data change.
        if ((dirtyFlags & 0x100L) != 0) {
            this.negativeButton.setOnClickListener(mCallback2);
            this.positiveButton.setOnClickListener(mCallback1);
            // Passing null for the selected and nothing-selected handlers leaves only the inverse
            // listener, which copies the position back into the view model.
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.timeSpinner, null, null, timeSpinnerandroidSelectedItemPositionAttrChanged);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.repeatSpinner, null, null, repeatSpinnerandroidSelectedItemPositionAttrChanged);
        }
        if ((dirtyFlags & 0x114L) != 0) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.timeSpinner, timePosition);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.repeatSpinner, repeatPosition);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.subTitleView, programSubTitle);
            // Text and visibility share mask 0x182, so they always change together.
            this.subTitleView.setVisibility(subTitleVisibility);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            TextViewBindingAdapter.setText(this.timeView, programStartTime);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, programTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if(this.mDirtyFlags !=0) {
                return true;
               }
        }
        return false;
    }

    /**
     * Copies the time spinner position into timeIndex; with no view model or LiveData it is
     * dropped.
     */
    private InverseBindingListener timeSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            int timeIndex = RemindBindingImpl.this.timeSpinner.getSelectedItemPosition();

            MainViewModel viewModel = mViewModel;
            MutableLiveData<Integer> viewModelTimeIndex = null;
            boolean notNull=false;
            notNull =(viewModel!=null);
            if (notNull) {


                viewModelTimeIndex = viewModel.getTimeIndex();

                notNull=(viewModelTimeIndex!=null);
                if (notNull) {


                    // setValue must run on the main thread, which holds here because spinner
                    // callbacks arrive there; the LiveData observer then sets 0x4 and requests a
                    // rebind.
                    viewModelTimeIndex.setValue(timeIndex);
                }
            }
        }
    };
    /**
     * Copies the repeat spinner position into repeatIndex, which also retriggers the 0x1 rebind.
     */
    private InverseBindingListener repeatSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getSelectedItemPosition returns -1 when nothing is selected, and that value is
            // stored as is.
            int repeatIndex = RemindBindingImpl.this.repeatSpinner.getSelectedItemPosition();

            MainViewModel viewModel = mViewModel;
            MutableLiveData<Integer> viewModelRepeatIndex = null;
            boolean notNull=false;
            notNull =(viewModel!=null);
            if (notNull) {


                viewModelRepeatIndex = viewModel.getRepeatIndex();

                notNull=(viewModelRepeatIndex!=null);
                if (notNull) {


                    viewModelRepeatIndex.setValue(repeatIndex);
                }
            }
        }
    };
}
