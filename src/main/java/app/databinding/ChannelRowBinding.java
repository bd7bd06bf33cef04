package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Channel;

/**
 * Row binding for one channel; the channel and badge count drive the name text and the favorite
 * button's visibility.
 */
public abstract class ChannelRowBinding extends ViewDataBinding {
  public final ImageButton favoriteButton;

  public final TextView nameText;

  protected Channel mChannel;

  protected Integer mBadgeCount;

  protected ChannelRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton favoriteButton, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favoriteButton = favoriteButton;
    this.nameText = nameText;
  }

  /**
   * Setting null leaves the name empty and counts the group as 0 when computing visibility.
   */
  public abstract void setChannel(Channel channel);

  /**
   * A null count unboxes to 0 and hides the favorite button.
   */
  public abstract void setBadgeCount(Integer badgeCount);

  public Channel getChannel() {
    return mChannel;
  }

  public Integer getBadgeCount() {
    return mBadgeCount;
  }
}
