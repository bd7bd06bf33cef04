package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Channel;

/**
 * Row binding for one channel; the channel and position drive the name text and the move-to-top
 * button's visibility.
 */
public abstract class ChannelRowBinding extends ViewDataBinding {
  public final ImageButton onTopButton;

  public final TextView nameText;

  protected Channel mChannel;

  protected Integer mPosition;

  protected ChannelRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton onTopButton, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onTopButton = onTopButton;
    this.nameText = nameText;
  }

  /**
   * Setting null leaves the name empty and counts the group as 0 when computing visibility.
   */
  public abstract void setChannel(Channel channel);

  /**
   * A null position unboxes to 0 and hides the move-to-top button.
   */
  public abstract void setPosition(Integer position);

  public Channel getChannel() {
    return mChannel;
  }

  public Integer getPosition() {
    return mPosition;
  }
}
