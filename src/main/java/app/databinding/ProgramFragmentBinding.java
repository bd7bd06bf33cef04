/*
 * Abstract binding for the program screen layout. It keeps final references to the views it
 * exposes, including the included layoutFilter binding, plus six bindable variables with getters.
 * Subclasses implement the six setters and pass the views into the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.main.MainViewModel;
import com.bean.vn.schedule.view.fragment.program.ProgramFragment;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public abstract class ProgramFragmentBinding extends ViewDataBinding {

    // Bindable Properties
    protected String channelName;
    protected String channelCode;
    protected MainViewModel viewModel;
    protected Integer groupId;
    protected String channelAvatar;
    protected ProgramFragment fragment;
    // Views
    public final MaterialCalendarView calendarView;
    public final ImageView channelLogo;
    /**
     * layoutFilter is the binding of an included layout, so its own views are reached through it
     * rather than as fields here.
     */
    @NonNull
    public final LayoutEmptyBinding layoutFilter;
    public final RecyclerView programList;
    public final FloatingActionButton fab;
    public final ImageView groupIcon;
    public final TextView headerText;

    public final MotionLayout motionLayout;
    public final MaterialButtonToggleGroup dayToggleGroup;

    // Getters

    public String getChannelName() {
        return channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public MainViewModel getViewModel() {
        return viewModel;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getChannelAvatar() {
        return channelAvatar;
    }

    public ProgramFragment getFragment() {
        return fragment;
    }

    // Variable setters
    public abstract void setViewModel(MainViewModel viewModel);
    /**
     * The getters return these protected fields, so they reflect only what the subclass setters
     * store; before a setter runs, each returns null.
     */
    public abstract void setChannelName(String channelName);
    public abstract void setChannelCode(String channelCode);
    public abstract void setChannelAvatar(String avatar);
    public abstract void setGroupId(Integer groupId);
    public abstract void setFragment(ProgramFragment fragment);

    /**
     * The argument order has to match the subclass call exactly: several parameters share a type,
     * such as the two Buttons, so swapped arguments would still compile and bind the wrong views.
     */
    protected ProgramFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , MaterialCalendarView calendarView
        , MaterialCardView cardView
        , ImageView channelLogo
        , Button cancelFilterButton
        , Button nowButton
        , LayoutEmptyBinding layoutFilter
        , RecyclerView programList
        , FloatingActionButton fab
        , ImageView groupIcon
        , TextView headerText
        , MotionLayout motionLayout
        , Toolbar toolbar
        , MaterialButtonToggleGroup dayToggleGroup) {
        // localFieldCount is passed to ViewDataBinding, which sizes its per-field observer slots
        // from it.
        super(bindingComponent, root, localFieldCount);
        this.calendarView = calendarView;
        this.channelLogo = channelLogo;
        this.layoutFilter = layoutFilter;
        this.programList = programList;
        this.fab = fab;
        this.groupIcon = groupIcon;
        this.headerText = headerText;
        this.motionLayout = motionLayout;
        this.dayToggleGroup = dayToggleGroup;
    }
}
