/*
 * Maps the app's layout ids to their binding classes, and BR ids to names, for the data binding
 * library. getDataBinder checks the id against LAYOUT_NAMES, compares the root view's tag with the
 * tag built from the layout name, then constructs the binding chosen by the switch; getLayoutId
 * applies the same tag rule backwards. LAYOUT_NAMES and the switch must list the same layouts, and
 * BR_NAMES must follow BR's numeric order, or lookups return null or the wrong name.
 */
package com.bean.vn.schedule;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivityMainBindingImpl;
import app.databinding.ArchiveFragmentBindingImpl;
import app.databinding.ArchiveItemBindingImpl;
import app.databinding.CategoryItemBindingImpl;
import app.databinding.ChannelFragmentBindingImpl;
import app.databinding.ChannelItemBindingImpl;
import app.databinding.ChannelRowBindingImpl;
import app.databinding.DialogConfirmBindingImpl;
import app.databinding.HotChannelBinding;
import app.databinding.ItemVideoBindingImpl;
import app.databinding.LayoutEmptyBindingImpl;
import app.databinding.LiveItemBinding;
import app.databinding.LiveStatusBindingImpl;
import app.databinding.PlayFragmentBinding;
import app.databinding.ProgramAlarmBinding;
import app.databinding.ProgramBinding;
import app.databinding.ProgramItemBinding2;
import app.databinding.ProgramItemBindingImpl;
import app.databinding.ProgramListBindingImpl;
import app.databinding.ProgressItemBindingImpl;
import app.databinding.RemindBindingImpl;
import app.databinding.RemindItemBinding;
import app.databinding.ScheduleListBinding;
import app.databinding.SearchFormBinding;
import app.databinding.SearchFragmentBindingImpl;

/**
 * The app's layouts and their binding classes. A layout's root view carries the tag
 * "layout/<name>_0"; a root with another tag is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Capacity 25 equals the number of layouts put below. SparseArray keeps its keys sorted, so
   * getLayoutId scans in id order, not in the order of these puts.
   */
  private static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>(25);

  static {
    // Each name must be the layout's file name, because the expected root tag is built from it:
    // activity_main expects "layout/activity_main_0". Adding a layout takes a put here and a
    // matching case in getDataBinder's switch.
    LAYOUT_NAMES.put(R.layout.activity_main, "activity_main");
    LAYOUT_NAMES.put(R.layout.layout_progress, "layout_progress");
    LAYOUT_NAMES.put(R.layout.layout_empty, "layout_empty");
    LAYOUT_NAMES.put(R.layout.fragment_channel, "fragment_channel");
    LAYOUT_NAMES.put(R.layout.item_channel, "item_channel");
    LAYOUT_NAMES.put(R.layout.item_header, "item_header");
    LAYOUT_NAMES.put(R.layout.fragment_hot_channel, "fragment_hot_channel");
    LAYOUT_NAMES.put(R.layout.fragment_play, "fragment_play");
    LAYOUT_NAMES.put(R.layout.fragment_archives, "fragment_archives");
    LAYOUT_NAMES.put(R.layout.item_archive, "item_archive");
    LAYOUT_NAMES.put(R.layout.item_category, "item_category");
    LAYOUT_NAMES.put(R.layout.item_video, "item_video");
    LAYOUT_NAMES.put(R.layout.fragment_program, "fragment_program");
    LAYOUT_NAMES.put(R.layout.fragment_schedule, "fragment_schedule");
    LAYOUT_NAMES.put(R.layout.fragment_live, "fragment_live");
    LAYOUT_NAMES.put(R.layout.item_live, "item_live");
    LAYOUT_NAMES.put(R.layout.item_search, "item_search");
    LAYOUT_NAMES.put(R.layout.item_remind, "item_remind");
    LAYOUT_NAMES.put(R.layout.item_program, "item_program");
    LAYOUT_NAMES.put(R.layout.item_program_title, "item_program_title");
    LAYOUT_NAMES.put(R.layout.fragment_remind, "fragment_remind");
    LAYOUT_NAMES.put(R.layout.fragment_feedback, "fragment_feedback");
    LAYOUT_NAMES.put(R.layout.fragment_search, "fragment_search");
    LAYOUT_NAMES.put(R.layout.dialog_confirm, "dialog_confirm");
    LAYOUT_NAMES.put(R.layout.layout_live_status, "layout_live_status");
  }

  /**
   * BR names by id; where several names share an id, the first one.
   */
  private static final String[] BR_NAMES = {"_all", "archive", "avatar", "beforeTime", "category",
      "channel", "channelAvatar", "channelCode", "channelName", "code", "date", "desc", "endTime",
      "groupId", "presenter", "hasAlarm", "hasHeader", "hasLike", "hasRepeat", "id", "liveStatus",
      "showEmpty", "viewModel", "name", "position", "program", "genres", "liveStatusViewModel",
      "startTime", "subTitle", "title"};

  /**
   * Returns null for an id not in LAYOUT_NAMES, and throws IllegalArgumentException for a known
   * layout whose root view carries any other tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String name = LAYOUT_NAMES.get(layoutId);
    if (name == null) {
      return null;
    }
    Object tag = view.getTag();
    // The built string is the receiver of equals, so a null tag causes no NullPointerException
    // here and instead reaches the exception below, reported as "Received: null".
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    switch (layoutId) {
      case R.layout.activity_main:
        return new ActivityMainBindingImpl(component, view);
      case R.layout.layout_progress:
        return new ProgressItemBindingImpl(component, view);
      case R.layout.layout_empty:
        return new LayoutEmptyBindingImpl(component, view);
      case R.layout.fragment_channel:
        return new ChannelFragmentBindingImpl(component, view);
      case R.layout.item_channel:
        return new ChannelItemBindingImpl(component, view);
      // Binding class names do not always follow layout names, as item_header with
      // ChannelRowBindingImpl shows; this switch, not the names, decides the pairing.
      case R.layout.item_header:
        return new ChannelRowBindingImpl(component, view);
      case R.layout.fragment_hot_channel:
        return new HotChannelBinding(component, view);
      case R.layout.fragment_play:
        return new PlayFragmentBinding(component, view);
      case R.layout.fragment_archives:
        return new ArchiveFragmentBindingImpl(component, view);
      case R.layout.item_archive:
        return new ArchiveItemBindingImpl(component, view);
      case R.layout.item_category:
        return new CategoryItemBindingImpl(component, view);
      case R.layout.item_video:
        return new ItemVideoBindingImpl(component, view);
      case R.layout.fragment_program:
        return new ProgramBinding(component, view);
      case R.layout.fragment_schedule:
        return new ProgramListBindingImpl(component, view);
      case R.layout.fragment_live:
        return new ScheduleListBinding(component, view);
      case R.layout.item_live:
        return new LiveItemBinding(component, view);
      case R.layout.item_search:
        return new ProgramItemBinding2(component, view);
      case R.layout.item_remind:
        return new RemindItemBinding(component, view);
      case R.layout.item_program:
        return new ProgramAlarmBinding(component, view);
      case R.layout.item_program_title:
        return new ProgramItemBindingImpl(component, view);
      case R.layout.fragment_remind:
        return new RemindBindingImpl(component, view);
      case R.layout.fragment_feedback:
        return new SearchFormBinding(component, view);
      case R.layout.fragment_search:
        return new SearchFragmentBindingImpl(component, view);
      case R.layout.dialog_confirm:
        return new DialogConfirmBindingImpl(component, view);
      case R.layout.layout_live_status:
        return new LiveStatusBindingImpl(component, view);
    }
    // Reached only for an id that is in LAYOUT_NAMES but has no case; each of the 25 ids above has
    // one.
    return null;
  }

  /**
   * No layout of the app has a merge root.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Rebuilds each candidate tag and compares it; returns 0 when nothing matches, e.g. for a null
   * tag or "layout/fragment_play_1", since only the _0 suffix is ever built.
   */
  @Override
  public int getLayoutId(String tag) {
    for (int i = 0; i < LAYOUT_NAMES.size(); i++) {
      if (("layout/" + LAYOUT_NAMES.valueAt(i) + "_0").equals(tag)) {
        return LAYOUT_NAMES.keyAt(i);
      }
    }
    return 0;
  }

  /**
   * The array index is the BR id, so the 31 names cover ids 0 to 30 and any negative or larger id
   * gives null. A shared id resolves to the one name listed: 14 gives "presenter", never
   * "handler", and 22 gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }

  /**
   * Lists the library's base-adapters mapper so that its layouts and BR ids can be resolved as
   * well; a new one-element list is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
