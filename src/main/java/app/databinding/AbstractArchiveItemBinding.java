/*
 * Base binding for one archive item: it exposes the thumbnail, card, like icon and title views and
 * holds the archive whose values a subclass writes into them after setArchive.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Archive;

public abstract class AbstractArchiveItemBinding extends ViewDataBinding {
  public final ImageView thumbnail;

  public final CardView card;

  public final ImageView likeIcon;

  public final TextView title;

  /**
   * Read by the subclass's binding pass; a null archive leaves the views with no image, null text
   * and the grey tint.
   */
  protected Archive archive;

  protected AbstractArchiveItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, CardView card, ImageView likeIcon, ConstraintLayout root,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.card = card;
    this.likeIcon = likeIcon;
    this.title = title;
  }

  public abstract void setArchive(Archive archive);
}
