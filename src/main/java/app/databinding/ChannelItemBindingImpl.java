/*
 * Binds one observable channel to its item views and refreshes only the parts whose properties
 * changed. setChannel registers the channel as observed local field 0; property notifications then
 * arrive in onChangeChannel, which maps each known field id to one dirty bit. executeBindings
 * tests each view group against a mask of the bits that affect it, so a name change rewrites only
 * the name, while stream and status views refresh only when the whole channel changes or all views
 * are invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Channel;

import binding.BindingAdapters;

public class ChannelItemBindingImpl extends AbstractChannelItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 7 and 8 are found by id; slots 0 to 6 are the bound views, with the card at 0 as root.
    sViewsWithIds.put(R.id.channel_item_layout, 7);
    sViewsWithIds.put(R.id.channel_item_view, 8);
  }

  /**
   * Bits: 0x1 whole channel, 0x2 avatar, 0x4 like state, 0x8 name, 0x10 group id, 0x20 full
   * rebind.
   */
  private long mDirtyFlags = -1L;

  public ChannelItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ChannelItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1, (android.widget.ImageView) bindings[1],
        (androidx.cardview.widget.CardView) bindings[0], (android.widget.ImageView) bindings[2],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[7],
        (android.widget.TextView) bindings[3], (android.widget.ImageButton) bindings[5],
        (android.widget.ImageView) bindings[4],
        (com.bean.vn.schedule.view.custom.SquareView) bindings[8], (android.view.View) bindings[6]);
    this.avatar.setTag(null);
    this.card.setTag(null);
    this.likeIcon.setTag(null);
    this.name.setTag(null);
    this.streamButton.setTag(null);
    this.groupIcon.setTag(null);
    this.statusView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x20 is part of every mask in executeBindings, so a full rebind refreshes all views.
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
  protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeChannel((Channel) variable, fieldId);
    }
    // Unknown local ids and unhandled field ids return false, so no rebind is requested.
    return false;
  }

  private boolean onChangeChannel(Channel Channel, int fieldId) {
    // whole channel
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // avatar
    else if (fieldId == 2) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // like state
    else if (fieldId == 17) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // name
    else if (fieldId == 23) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // group id
    else if (fieldId == 13) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setChannel(Channel value) {
    // Drops the observer on the previous channel and observes the new one under local id 0 before
    // the field is replaced.
    updateRegistration(0, value);
    this.channel = value;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // 5 is the channel id that setVariable also accepts.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (5 == variableId) {
      setChannel((Channel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Channel channel = this.channel;
    String channelAvatar = null;
    String channelName = null;
    int channelHasLikeColor = 0;
    int groupIconVisibility = 0;
    int streamButtonVisibility = 0;
    int statusColor = 0;

    if ((dirtyFlags & 0x3fL) != 0) {
      // Mask 0x25: like bit, whole channel or full rebind.
      if ((dirtyFlags & 0x25L) != 0) {
        // getHasLike is compared with 1: only 1 counts as liked, and a null channel counts as 0.
        boolean channelHasLike = (channel != null ? channel.getHasLike() : 0) == 1;
        if ((dirtyFlags & 0x25L) != 0) {
          if (channelHasLike) {
            dirtyFlags |= 0x80L;
          } else {
            dirtyFlags |= 0x40L;
          }
        }
        channelHasLikeColor = channelHasLike ? R.color.red_700 : R.color.grey_400;
      }

      // Mask 0x31: group id bit, whole channel or full rebind.
      if ((dirtyFlags & 0x31L) != 0) {
        // the group icon is only shown for group 9
        boolean channelIsRadio = (channel != null ? channel.getGroupId() : 0) == 9;
        if ((dirtyFlags & 0x31L) != 0) {
          if (channelIsRadio) {
            dirtyFlags |= 0x200L;
          } else {
            dirtyFlags |= 0x100L;
          }
        }
        // Example: group 9 shows the icon; group 4, or a null channel read as 0, hides it.
        groupIconVisibility = channelIsRadio ? View.VISIBLE : View.GONE;
      }

      // Mask 0x21 has no single-property bit, so stream and status are refreshed only when the
      // whole channel is notified, set again, or invalidated.
      if ((dirtyFlags & 0x21L) != 0) {
        boolean channelHasStream;
        boolean channelHasData;
        if (channel != null) {
          channelHasStream = channel.getHasStream();
          channelHasData = channel.get_hasData();
        } else {
          channelHasStream = false;
          channelHasData = false;
        }
        if ((dirtyFlags & 0x21L) != 0) {
          if (channelHasStream) {
            dirtyFlags |= 0x800L;
          } else {
            dirtyFlags |= 0x400L;
          }
        }
        if ((dirtyFlags & 0x21L) != 0) {
          if (channelHasData) {
            dirtyFlags |= 0x2000L;
          } else {
            dirtyFlags |= 0x1000L;
          }
        }
        streamButtonVisibility = channelHasStream ? View.VISIBLE : View.GONE;
        // Resolves the color resource against the status view's context to a color value, which
        // setBackground receives below.
        statusColor = ViewDataBinding.getColorFromResource(this.statusView,
            channelHasData ? R.color.greenBg : R.color.redBg);
      }

      // Mask 0x29 covers the name bit, whole channel and full rebind; the name stays null for a
      // null channel.
      if ((dirtyFlags & 0x29L) != 0 && channel != null) {
        channelName = channel.getName();
      }
      // Mask 0x23 covers the avatar bit; example: an avatar-only notification sets 0x2, so only
      // this read and the image load below run.
      if ((dirtyFlags & 0x23L) != 0 && channel != null) {
        channelAvatar = channel.getAvatar();
      }
    }
    if ((dirtyFlags & 0x23L) != 0) {
      BindingAdapters.loadImage(this.avatar, channelAvatar);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      BindingAdapters.setTint(this.likeIcon, channelHasLikeColor);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      TextViewBindingAdapter.setText(this.name, channelName);
    }
    if ((dirtyFlags & 0x21L) != 0) {
      this.streamButton.setVisibility(streamButtonVisibility);
      BindingAdapters.setBackground(this.statusView, statusColor);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      this.groupIcon.setVisibility(groupIconVisibility);
    }
  }
}
