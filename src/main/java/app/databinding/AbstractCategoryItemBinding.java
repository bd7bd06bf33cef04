/*
 * Base binding for one category row, exposing its title text and a nested archive list and holding
 * the category that a subclass binds into both after setCategory.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.vn.schedule.models.Category;

public abstract class AbstractCategoryItemBinding extends ViewDataBinding {
  public final TextView title;

  public final RecyclerView archiveList;

  protected Category category;

  protected AbstractCategoryItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView title, RecyclerView archiveList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.archiveList = archiveList;
  }

  public abstract void setCategory(Category category);
}
