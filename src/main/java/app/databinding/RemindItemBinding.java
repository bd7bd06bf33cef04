/*
 * Binds one reminder row. A Program and a list of genre strings become the logo image, a title
 * that may include the subtitle, a date and start-time line, a before-time line, and a repeat line
 * whose visibility follows the repeat value. Setters and property callbacks OR bits into
 * mDirtyFlags under the object lock and request a rebind. executeBindings then snapshots and
 * clears the flags and updates only the views whose input bits are set.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Program;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.List;

import binding.BindingAdapters;

public class RemindItemBinding extends ProgramDetailBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps the ids of views that have no binding expression to binding-array slots 7 to 13; slots 0
   * to 6 are located by their binding tags.
   */
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.item_remind_layout_hide, 7);
    viewsWithIds.put(R.id.remind_item_btn_delete, 8);
    viewsWithIds.put(R.id.item_remind_layout_open, 9);
    viewsWithIds.put(R.id.remind_item_card, 10);
    viewsWithIds.put(R.id.remind_item_layout, 11);
    viewsWithIds.put(R.id.item_live_img_cal, 12);
    viewsWithIds.put(R.id.item_live_img_alarm, 13);
  }

  // views
  private final SwipeRevealLayout swipeRevealLayout;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x200 before
   * any binding runs.
   */
  private long mDirtyFlags = -1L;
  public RemindItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
  }

  private RemindItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // A local field count of 1 reserves slot 0 for observing the Program. Each array entry is cast
    // to the type the superclass constructor expects, in its parameter order.
    super(bindingComponent, root, 1
      , (ImageView) bindings[13]
      , (ImageView) bindings[12]
      , (ImageView) bindings[5]
      , (CardView) bindings[7]
      , (FrameLayout) bindings[9]
      , (ImageView) bindings[1]
      , (TextView) bindings[4]
      , (ImageButton) bindings[8]
      , (CardView) bindings[10]
      , (TextView) bindings[2]
      , (TextView) bindings[3]
      , (ConstraintLayout) bindings[11]
      , (TextView) bindings[6]
      );
    this.repeatIcon.setTag(null);
    this.swipeRevealLayout = (SwipeRevealLayout) bindings[0];
    this.swipeRevealLayout.setTag(null);
    this.logoView.setTag(null);
    this.beforeTimeView.setTag(null);
    this.titleView.setTag(null);
    this.dateView.setTag(null);
    this.repeatView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x200 alone forces a full rebind, because every view-update mask in executeBindings
        // includes it.
        mDirtyFlags = 512L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeProgram((Program) object, fieldId);
    }
    return false;
  }

  /**
   * Maps each Program property id to its own dirty bit: 0 (whole object) to 0x1, 6 to 0x4, 29 to
   * 0x8, 30 to 0x10, 10 to 0x20, 28 to 0x40, 3 to 0x80 and 18 to 0x100. Any other id returns false
   * and requests no rebind.
   */
  private boolean onChangeProgram(Program Program, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 6) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 29) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 30) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 10) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 28) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 3) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 18) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setProgram(Program Program) {
    // Moves the observer from any previous Program to this one, so later property changes from it
    // reach onChangeProgram.
    updateRegistration(0, Program);
    this.program = Program;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  public void setGenres(List<String> Genres) {
    this.genres = Genres;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable id 25 routes to setProgram and id 26 to setGenres. An unknown id returns false and
    // changes nothing, and a value of the wrong type fails its cast.
    if (25 == variableId) {
      setProgram((Program) variable);
    } else if (26 == variableId) {
      setGenres((List<String>) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and reset inside the lock, then used outside it. A change that
      // arrives during binding therefore sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Program program = this.program;
    List<String> genres = this.genres;
    boolean subTitleEmpty = false;
    boolean subTitleNotNull = false;
    int genreIndex = 0;
    String dateText = null;
    String channelAvatar = null;
    String beforeTimeText = null;
    int hasRepeatVisibility = 0;
    String subTitle = null;
    if ((dirtyFlags & 0x3ffL) != 0) {
      // Mask 0x219 (new Program, properties 29 or 30, or full refresh) drives the title. The
      // subtitle's null state is recorded as 0x2000 (present) or 0x1000 (absent) for the later
      // trim test.
      if ((dirtyFlags & 0x219L) != 0) {
        if (program != null) {
          // read Program.subTitle
          subTitle = program.getSubTitle();
        }
        subTitleNotNull = subTitle != null;
        if ((dirtyFlags & 0x219L) != 0) {
          if (subTitleNotNull) {
            dirtyFlags |= 0x2000L;
          }
          else {
            dirtyFlags |= 0x1000L;
          }
        }
      }
      // Mask 0x203 reacts to a new Program, a new genre list or a full refresh. The index stays 0
      // when there is no Program.
      if ((dirtyFlags & 0x203L) != 0 && program != null) {
        // read Program._hasRepeat, used as index into the genres list
        genreIndex = program.get_hasRepeat();
      }
      if ((dirtyFlags & 0x261L) != 0) {
        String programDate = null;
        String programStartTime = null;
        if (program != null) {
          // read Program.date
          programDate = program.getDate();
          // read Program.startTime
          programStartTime = program.getStartTime();
        }
        // Joined with a space, a bullet and a space. With no Program, both parts are null and
        // string concatenation renders each as the text null.
        dateText = programDate + " \u2022 " + programStartTime;
      }
      if ((dirtyFlags & 0x205L) != 0 && program != null) {
        // read Program.channelAvatar
        channelAvatar = program.getChannelAvatar();
      }
      if ((dirtyFlags & 0x281L) != 0) {
        int programBeforeTime = 0;
        if (program != null) {
          // read Program.beforeTime
          programBeforeTime = program.getBeforeTime();
        }
        // read String.format(@string/beforeTime, Program.beforeTime)
        beforeTimeText = String.format(this.beforeTimeView.getResources().getString(R.string.beforeTime), Integer.valueOf(programBeforeTime));
      }
      if ((dirtyFlags & 0x301L) != 0) {
        int programHasRepeat = 0;
        if (program != null) {
          // read Program.hasRepeat
          programHasRepeat = program.getHasRepeat();
        }
        // A repeat value of 0 hides both the repeat icon and the repeat text; any other value,
        // including a negative one, shows them.
        boolean programHasRepeatZero = programHasRepeat == 0;
        if ((dirtyFlags & 0x301L) != 0) {
          if (programHasRepeatZero) {
            dirtyFlags |= 0x8000L;
          }
          else {
            dirtyFlags |= 0x4000L;
          }
        }
        // read Program.hasRepeat == 0 ? View.GONE : View.VISIBLE
        hasRepeatVisibility = programHasRepeatZero ? View.GONE : View.VISIBLE;
      }
    }
    String repeatModeText = null;
    if ((dirtyFlags & 0x203L) != 0) {
      // An index outside the list (or no list) gives a null genre.
      String genre = getFromList(genres, genreIndex);
      // read String.format(@string/repeatMode, genres[Program._hasRepeat])
      repeatModeText = String.format(this.repeatView.getResources().getString(R.string.repeatMode), genre);
    }
    // The subtitle is trimmed only when 0x2000 marks it non-null; otherwise this value stays
    // false.
    boolean subTitleTrimEmpty = (dirtyFlags & 0x2000L) != 0 ? TextUtils.isEmpty(subTitle != null ? subTitle.trim() : null) : false;
    if ((dirtyFlags & 0x219L) != 0) {
      // a missing or blank subtitle shows the title alone
      subTitleEmpty = !subTitleNotNull || subTitleTrimEmpty;
      if ((dirtyFlags & 0x219L) != 0) {
        if (subTitleEmpty) {
          dirtyFlags |= 0x800L;
        }
        else {
          dirtyFlags |= 0x400L;
        }
      }
    }
    String programTitle = null;
    String titleWithSubTitle = null;
    // Branch bits 0x400 and 0x800 are set only alongside 0x219, so the title is read exactly when
    // the title view will be updated.
    if ((dirtyFlags & 0xc00L) != 0) {
      if (program != null) {
        // read Program.title
        programTitle = program.getTitle();
      }
      if ((dirtyFlags & 0x400L) != 0) {
        // read Program.title + " - " + Program.subTitle
        titleWithSubTitle = programTitle + " - " + subTitle;
      }
    }
    String titleText = null;
    if ((dirtyFlags & 0x219L) != 0) {
      // Example: title News with a null or all-space subtitle gives News. With subtitle Live, bit
      // 0x400 is set and the text becomes News - Live.
      titleText = subTitleEmpty ? programTitle : titleWithSubTitle;
    }
    if ((dirtyFlags & 0x301L) != 0) {
      this.repeatIcon.setVisibility(hasRepeatVisibility);
      this.repeatView.setVisibility(hasRepeatVisibility);
    }
    if ((dirtyFlags & 0x205L) != 0) {
      BindingAdapters.loadImage(this.logoView, channelAvatar);
    }
    if ((dirtyFlags & 0x281L) != 0) {
      TextViewBindingAdapter.setText(this.beforeTimeView, beforeTimeText);
    }
    if ((dirtyFlags & 0x219L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, titleText);
    }
    if ((dirtyFlags & 0x261L) != 0) {
      TextViewBindingAdapter.setText(this.dateView, dateText);
    }
    if ((dirtyFlags & 0x203L) != 0) {
      TextViewBindingAdapter.setText(this.repeatView, repeatModeText);
    }
  }
}
