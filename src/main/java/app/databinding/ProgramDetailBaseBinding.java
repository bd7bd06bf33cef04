package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Program;

import java.util.List;

/**
 * Base for the program detail screen; only six of the passed views are kept as fields.
 */
public abstract class ProgramDetailBaseBinding extends ViewDataBinding {
  // views
      @androidx.annotation.NonNull
  public final android.widget.TextView dateView;
      @androidx.annotation.NonNull
  public final android.widget.TextView descriptionView;
      @androidx.annotation.NonNull
  public final android.widget.TextView durationView;
      @androidx.annotation.NonNull
  public final android.widget.ImageView logoView;
      @androidx.annotation.NonNull
  public final android.widget.ImageView thumbView;
      @androidx.annotation.NonNull
  public final android.widget.TextView titleView;
  // variables
      @androidx.annotation.Nullable
  protected Program program;
      @androidx.annotation.Nullable
  protected List<String> genres;

  /**
   * Several views are accepted only to match the subclass constructor and are not stored, so they
   * are unreachable from this class.
   */
  protected ProgramDetailBaseBinding(@androidx.annotation.Nullable Object bindingComponent, @androidx.annotation.NonNull View root, int localFieldCount
        , android.widget.ImageView channelImgImg
        , android.widget.ImageView channelLogoImg
        , android.widget.ImageView introImage
        , androidx.cardview.widget.CardView introLayout_
        , android.widget.FrameLayout introLayout
        , android.widget.ImageView logoView
        , android.widget.TextView titleView
        , android.widget.ImageButton programvideo
        , androidx.cardview.widget.CardView search
        , android.widget.TextView descriptionView
        , android.widget.TextView dateView
        , androidx.constraintlayout.widget.ConstraintLayout popup_layout
        , android.widget.TextView durationView
        ) {
    super(bindingComponent, root, localFieldCount);
    // The thumbnail field is filled from the introImage argument; the argument order here does not
    // match the field names.
    this.thumbView = introImage;
    this.logoView = logoView;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
    this.dateView = dateView;
    this.durationView = durationView;
  }
  public abstract void setProgram(@androidx.annotation.Nullable Program Program) ;
  /**
   * Subclasses bind genres separately from the program, so either may be null on its own.
   */
  public abstract void setGenres(@androidx.annotation.Nullable List<String> Genres) ;
}
