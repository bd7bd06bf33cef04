/*
 * Holds the views of a channel player layout (a logo, play and zoom buttons, a progress area and a
 * WebView) together with the Channel and MainViewModel bound to it. A subclass passes in the view
 * instances through the constructor and implements the two setters, which decide how a new value
 * triggers a rebind. The getters here only return whatever those setters last stored.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Channel;

import app.main.MainViewModel;

/**
 * Base for the hot channel screen: a web player with its play and zoom buttons.
 */
public abstract class ChannelItemBaseBinding extends ViewDataBinding {
  // views
      @androidx.annotation.NonNull
  public final android.widget.ImageView logoView;
      @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
      @androidx.annotation.NonNull
  public final android.widget.ImageButton playButton;
      @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout progressLayout;
      @androidx.annotation.NonNull
  public final android.widget.ImageButton zoomButton;
      @androidx.annotation.NonNull
  public final android.webkit.WebView webView;
  // variables
      @androidx.annotation.Nullable
  protected Channel channel;
      @androidx.annotation.Nullable
  protected MainViewModel viewModel;

  /**
   * localFieldCount goes to ViewDataBinding, where it sizes the table of observed objects a
   * subclass may register. The caller passes each view already cast to its type.
   */
  protected ChannelItemBaseBinding(@androidx.annotation.Nullable Object bindingComponent, @androidx.annotation.NonNull View root, int localFieldCount
        , android.widget.ImageView logoView
        , android.widget.ImageButton playButton
        , android.widget.ImageButton zoomButton
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , View tvFrameView
        , androidx.constraintlayout.widget.ConstraintLayout progressLayout
        , android.webkit.WebView webView
        , com.airbnb.lottie.LottieAnimationView progressView
        ) {
    super(bindingComponent, root, localFieldCount);
    this.logoView = logoView;
    this.playButton = playButton;
    this.zoomButton = zoomButton;
    this.rootLayout = rootLayout;
    this.progressLayout = progressLayout;
    this.webView = webView;
  }
  /**
   * getChannel below only reads the field, so it returns null until a setter has stored a channel.
   */
  public abstract void setChannel(@androidx.annotation.Nullable Channel Channel) ;
  @androidx.annotation.Nullable
  public Channel getChannel() {
    return channel;
  }

  /**
   * getViewModel likewise returns null until a subclass setter stores a view model.
   */
  public abstract void setViewModel(@androidx.annotation.Nullable MainViewModel ViewModel) ;
  @androidx.annotation.Nullable
  public MainViewModel getViewModel() {
    return viewModel;
  }
}
