/*
 * Holds final references to the views of the channel detail layout, which a subclass constructor
 * passes in once after it maps the layout. It also holds two bindable variables, a PlayViewModel
 * and a Channel. Subclasses implement the two setters. The getters here only return the protected
 * fields, so they yield null until a subclass has assigned them.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.play.PlayViewModel;

import com.bean.vn.schedule.models.Channel;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Abstract binding for the channel detail screen, covering the player, action buttons, category
 * list, progress overlay and two web views; subclasses fill the views from the layout.
 */
public abstract class ChannelDetailBinding extends ViewDataBinding {
  public final ConstraintLayout radioPanel;

  public final ImageView channelLogo;

  public final TextView channelName;

  public final ImageView backgroundImage;

  public final ImageView thumbnailImage;

  public final ImageButton archiveButton;

  public final ImageButton videoPlayButton;

  public final ImageButton playButton;

  public final ImageButton replayButton;

  public final ImageButton refreshButton;

  public final ImageButton zoomButton;

  public final ConstraintLayout contentLayout;

  public final PlayerView playerView;

  public final ProgressBar progressBar;

  public final View placeholderView;

  public final RecyclerView categoryList;

  /**
   * An included-layout binding rather than a view; the views of that layout are reached through
   * it.
   */
  public final LayoutProgressBinding progressBinding;

  public final WebView webViewDescription;

  public final WebView webViewInfo;

  /**
   * Backing field for the view-model variable; it is never assigned in this class, only by
   * subclass code.
   */
  protected PlayViewModel mViewModel;

  /**
   * Backing field for the channel variable, owned the same way as mViewModel.
   */
  protected Channel mChannel;

  /**
   * The subclass must pass the mapped views in exactly this parameter order. Each argument is
   * stored as given into the field of the same name, with no null checks.
   */
  protected ChannelDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout radioPanel, ImageView channelLogo, TextView channelName,
      ImageView backgroundImage, ImageView thumbnailImage, ImageButton archiveButton,
      ImageButton videoPlayButton, ImageButton playButton, ImageButton replayButton,
      ImageButton refreshButton, ImageButton zoomButton, ConstraintLayout contentLayout,
      PlayerView playerView, ProgressBar progressBar, View placeholderView,
      RecyclerView categoryList, LayoutProgressBinding progressBinding, WebView webViewDescription,
      WebView webViewInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioPanel = radioPanel;
    this.channelLogo = channelLogo;
    this.channelName = channelName;
    this.backgroundImage = backgroundImage;
    this.thumbnailImage = thumbnailImage;
    this.archiveButton = archiveButton;
    this.videoPlayButton = videoPlayButton;
    this.playButton = playButton;
    this.replayButton = replayButton;
    this.refreshButton = refreshButton;
    this.zoomButton = zoomButton;
    this.contentLayout = contentLayout;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.placeholderView = placeholderView;
    this.categoryList = categoryList;
    this.progressBinding = progressBinding;
    this.webViewDescription = webViewDescription;
    this.webViewInfo = webViewInfo;
  }

  public abstract void setViewModel(PlayViewModel viewModel);

  /**
   * Returns whatever the subclass last stored, or null before any view model has been set.
   */
  public PlayViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setChannel(Channel channel);

  /**
   * Returns the stored channel, or null if none has been set yet.
   */
  public Channel getChannel() {
    return mChannel;
  }
}
