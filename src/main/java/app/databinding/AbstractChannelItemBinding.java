/*
 * Base binding for one channel item: it exposes the avatar, card, like icon, name, stream button,
 * group icon and status view, and holds the channel that a subclass observes and binds through
 * setChannel. getChannel returns whatever channel was last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Channel;
import com.bean.vn.schedule.view.custom.SquareView;

public abstract class AbstractChannelItemBinding extends ViewDataBinding {
  public final ImageView avatar;

  public final CardView card;

  public final ImageView likeIcon;

  public final TextView name;

  public final ImageButton streamButton;

  public final ImageView groupIcon;

  /**
   * A plain view whose background the subclass colors from the channel's data flag.
   */
  public final View statusView;

  /**
   * May be null; the subclass then binds default values.
   */
  protected Channel channel;

  protected AbstractChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, CardView card, ImageView likeIcon, ConstraintLayout channelItemLayout,
      TextView name, ImageButton streamButton, ImageView groupIcon, SquareView squareView,
      View statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.card = card;
    this.likeIcon = likeIcon;
    this.name = name;
    this.streamButton = streamButton;
    this.groupIcon = groupIcon;
    this.statusView = statusView;
  }

  public abstract void setChannel(Channel channel);

  public Channel getChannel() {
    return channel;
  }
}
