package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Channel;

/**
 * Dirty bits: 0x1 channel object, 0x2 position, 0x4 channel name property, 0x8 full rebind.
 * Bits from 0x10 up only exist inside executeBindings.
 */
public class ChannelRowBindingImpl extends ChannelRowBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  private final androidx.cardview.widget.CardView cardView;
  /**
   * Starts as all bits set so the first executeBindings runs every branch.
   */
  private long mDirtyFlags = -1L;

  public ChannelRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The 3 is the number of views in the row: card, name and button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ChannelRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.ImageButton) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.onTopButton.setTag(null);
    this.cardView = (androidx.cardview.widget.CardView) bindings[0];
    this.cardView.setTag(null);
    this.nameText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is part of both the 0xd (name) and 0xb (visibility) masks, so a full rebind
        // refreshes both views.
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
  public void setChannel(Channel Channel) {
    // Local field 0 observes the channel, so its property changes reach onChannelChanged.
    updateRegistration(0, Channel);
    this.mChannel = Channel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setPosition(Integer Position) {
    // No registration here; the position is a plain value, so only a new set call causes a rebind.
    this.mPosition = Position;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (5 == variableId) {
      setChannel((Channel) variable);
    } else if (24 == variableId) {
      setPosition((Integer) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChannelChanged((com.bean.vn.schedule.models.Channel) object, fieldId);
    }
    return false;
  }
  private boolean onChannelChanged(com.bean.vn.schedule.models.Channel Channel, int fieldId) {
    switch (fieldId) {
      // Field 0 means the whole object changed, which is treated like setting a new channel.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
      // this property only affects the name text
      case 23: {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock; changes arriving during binding set fresh bits
    // and schedule another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer position = mPosition;
    java.lang.String channelName = null;
    com.bean.vn.schedule.models.Channel channel = mChannel;
    int channelGroupId = 0;
    boolean channelGroupNot99 = false;
    boolean channelGroupNot99And100 = false;
    boolean onTopVisible = false;
    int onTopButtonVisibility = 0;

    // 0xf covers every input bit; with none set, nothing below is read.
    if ((dirtyFlags & 0xfL) != 0) {


        // 0xd is channel, name property or full rebind.
        if ((dirtyFlags & 0xdL) != 0) {

                if (channel != null) {
                    // read channel.name
                    channelName = channel.getName();
                }
        }
        // 0xb is channel, position or full rebind; the name property alone does not touch
        // visibility.
        if ((dirtyFlags & 0xbL) != 0) {

                if (channel != null) {
                    // read channel.get_groupId()
                    channelGroupId = channel.get_groupId();
                }
                // read channel.get_groupId() != 99
                channelGroupNot99 = (channelGroupId != 99);

            if((dirtyFlags & 0xbL) != 0) {
                if(channelGroupNot99) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
    }
    // the group 100 check only counts when the group is not 99
    if ((dirtyFlags & 0x80L) != 0) {
        channelGroupNot99And100 = (channelGroupId != 100);
    }
    // Example: group 99 gives false here even if 0x80 was never set, so the group 100 result is
    // not used.
    if ((dirtyFlags & 0xbL) != 0) {

        if (!channelGroupNot99) {
            channelGroupNot99And100 = false;
        }
        if(channelGroupNot99And100) {
                dirtyFlags |= 0x200L;
        }
        else {
                dirtyFlags |= 0x100L;
        }
    }
    else {
        channelGroupNot99And100 = false;
    }
    // the position is only checked outside groups 99 and 100
    if ((dirtyFlags & 0x200L) != 0) {
        onTopVisible = (androidx.databinding.ViewDataBinding.safeUnbox(position) != 0);
    }
    // Result: the button shows only when group is neither 99 nor 100 and the position is nonzero;
    // for example group 5 at position 3 shows it, group 100 at position 3 hides it.
    if ((dirtyFlags & 0xbL) != 0) {

        if (!channelGroupNot99And100) {
            onTopVisible = false;
        }
        if(onTopVisible) {
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x10L;
        }
        onTopButtonVisibility = ((onTopVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0xbL) != 0) {

        this.onTopButton.setVisibility(onTopButtonVisibility);
    }
    // The name is written only when the name, the channel or a full rebind is dirty.
    if ((dirtyFlags & 0xdL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, channelName);
    }
  }
}
