/*
 * Binds a text-entry dialog: an EditText two-way bound to the feedbackText LiveData of
 * MainViewModel, and two buttons wired to a ChannelActionHandler. From model to view, the LiveData
 * is observed in local slot 0 and its value is written into the EditText on rebind. From view to
 * model, a text watcher installed on the first full pass pushes each edit back into the LiveData.
 * Each setter marks its own dirty bit, and executeBindings rebuilds only the parts whose masks
 * matched.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;
import feedback.ChannelActionHandler;
import app.main.MainViewModel;

public class SearchFormBinding extends SearchDialogBinding  {

    @androidx.annotation.Nullable
    private static final IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @androidx.annotation.Nullable
    private SecondaryClickListener mHandlerSecondaryClickListenerAndroidViewViewOnClickListener;
    /**
     * Both listener objects are created on the first pass that has a handler and are then reused,
     * with setValue swapping the handler they forward to.
     */
    @androidx.annotation.Nullable
    private PrimaryClickListener mHandlerPrimaryClickListenerAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener inputTextandroidTextString = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into channelViewModel.feedbackText
            java.lang.String newValue = TextViewBindingAdapter.getTextString(inputText);
            // channelViewModel.feedbackText()
            androidx.lifecycle.MutableLiveData<java.lang.String> channelViewModelFeedbackText = null;
            // channelViewModel
            MainViewModel channelViewModel = mChannelViewModel;

            // Without a view model or LiveData the edit is dropped. LiveData.setValue must run on
            // the main thread, where text watcher callbacks arrive.
            if (channelViewModel != null) {


                channelViewModelFeedbackText = channelViewModel.getFeedbackText();

                if (channelViewModelFeedbackText != null) {




                    // This notifies the observer in slot 0, which sets 0x1 and schedules a rebind.
                    // TextViewBindingAdapter.setText then finds the same text and returns without
                    // touching the field, so the edit does not loop.
                    channelViewModelFeedbackText.setValue(newValue);
                }
            }
        }
    };
    // dirtyFlags
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public SearchFormBinding(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 4 slots: root layout 0, input 1, confirm 2, cancel 3, all found through tags because no
        // ids are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SearchFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves slot 0 for the feedback LiveData.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.inputText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit and the only bit that installs the text watcher.
                mDirtyFlags = 0x8L;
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
        // Variable id 14 selects the handler and 22 the view model, the ids their setters notify;
        // any other id returns false.
        if (14 == variableId) {
            setHandler((ChannelActionHandler) variable);
        }
        else if (22 == variableId) {
            setChannelViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@androidx.annotation.Nullable ChannelActionHandler Handler) {
        // The handler is not observed, so a new one takes effect only through the rebind requested
        // here.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setChannelViewModel(@androidx.annotation.Nullable MainViewModel ChannelViewModel) {
        // The 0x4 bit makes executeBindings fetch this view model's feedbackText and move the
        // slot-0 observation onto it.
        this.mChannelViewModel = ChannelViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the change a LiveData reports; it sets 0x1 so the next pass rereads the value.
     */
    private boolean onChangeTitleData(androidx.lifecycle.MutableLiveData<java.lang.String> TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        ChannelActionHandler handler = mHandler;
        PrimaryClickListener handlerPrimaryClickListenerAndroidViewViewOnClickListener = null;
        SecondaryClickListener handlerSecondaryClickListenerAndroidViewViewOnClickListener = null;
        java.lang.String channelViewModelFeedbackTextGet = null;
        MainViewModel channelViewModel = mChannelViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> channelViewModelFeedbackText = null;

        // 0xa is new handler (0x2) or full refresh (0x8).
        if ((dirtyFlags & 0xaL) != 0) {


                // With a null handler this block is skipped, the listeners stay null, and both
                // buttons have their click listeners cleared below.
                if (handler != null) {
                    handlerPrimaryClickListenerAndroidViewViewOnClickListener = (((mHandlerPrimaryClickListenerAndroidViewViewOnClickListener == null) ? (mHandlerPrimaryClickListenerAndroidViewViewOnClickListener = new PrimaryClickListener()) : mHandlerPrimaryClickListenerAndroidViewViewOnClickListener).setValue(handler));
                    handlerSecondaryClickListenerAndroidViewViewOnClickListener = (((mHandlerSecondaryClickListenerAndroidViewViewOnClickListener == null) ? (mHandlerSecondaryClickListenerAndroidViewViewOnClickListener = new SecondaryClickListener()) : mHandlerSecondaryClickListenerAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // 0xd is LiveData value changed (0x1), new view model (0x4) or full refresh (0x8).
        if ((dirtyFlags & 0xdL) != 0) {



                if (channelViewModel != null) {
                    // read channelViewModel.feedbackText
                    channelViewModelFeedbackText = channelViewModel.getFeedbackText();
                }
                // Registering a null LiveData as well releases the previous one, so an old view
                // model's text no longer triggers rebinds.
                updateLiveDataRegistration(0, channelViewModelFeedbackText);


                if (channelViewModelFeedbackText != null) {
                    // read channelViewModel.feedbackText.getValue()
                    channelViewModelFeedbackTextGet = channelViewModelFeedbackText.getValue();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The cancel button calls onClickCancel and the confirm button onClickSend.
            this.cancelButton.setOnClickListener(handlerPrimaryClickListenerAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(handlerSecondaryClickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.inputText, channelViewModelFeedbackTextGet);
        }
        // Installed once, on the full-refresh pass. The watcher reads mChannelViewModel each time
        // it fires, so a later view model change needs no reinstall.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.inputText, null, null, null, inputTextandroidTextString);
        }
    }
    // Listener Stub Implementations
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private ChannelActionHandler value;
        /**
         * Returns null for a null handler and this listener otherwise; executeBindings calls it
         * only with a non-null handler.
         */
        public PrimaryClickListener setValue(ChannelActionHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the click to the handler stored by setValue.
         */
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClickCancel(arg0); 
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private ChannelActionHandler value;
        /**
         * Same contract as PrimaryClickListener.setValue: null for a null handler, otherwise this
         * listener.
         */
        public SecondaryClickListener setValue(ChannelActionHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the click to the stored handler's onClickSend.
         */
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClickSend(arg0); 
        }
    }
}
