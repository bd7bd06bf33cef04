/*
 * Declares the archive screen's binding base. It holds the included empty-state binding, the list,
 * the poster image and the web view, and it keeps the archive that a subclass's setArchive assigns
 * so that getArchive can return it.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.vn.schedule.models.Archive;

public abstract class ArchiveFragmentBinding extends ViewDataBinding {
  public final LayoutEmptyBinding layoutEmpty;

  public final RecyclerView archiveList;

  public final ImageView posterImage;

  public final WebView videoWebView;

  protected Archive archive;

  protected ArchiveFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutEmptyBinding layoutEmpty, RecyclerView archiveList, ImageView backgroundImage,
      ImageView videoBtnOpen, WebView videoWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutEmpty = layoutEmpty;
    this.archiveList = archiveList;
    // posterImage holds the view passed in as videoBtnOpen, not the one passed as backgroundImage.
    this.posterImage = videoBtnOpen;
    this.videoWebView = videoWebView;
  }

  public abstract void setArchive(Archive archive);

  public Archive getArchive() {
    return archive;
  }
}
