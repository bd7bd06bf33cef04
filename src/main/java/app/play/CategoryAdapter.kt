package app.play

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.models.Category
import app.databinding.AbstractCategoryItemBinding
import logging.Logger
import ui.BaseListAdapter
import app.util.JsonUtil

/**
 * RecyclerView Adapter for displaying categorized collections of Archive items.
 *
 * This adapter extends [BaseListAdapter] to handle [Category] models, where each category
 * contains a list of archives. It creates nested RecyclerViews, with each category's
 * archives displayed in its own list.
 *
 * Key features:
 * - Nested RecyclerView implementation
 * - Archive item click and favorite handling
 *
 * @param onFavoriteClick Callback function invoked when the favorite button of an archive is clicked
 * @param onArchiveClick Callback function invoked when an archive item is clicked
 *
 * @see BaseListAdapter For the base adapter implementation
 * @see Category For the category data model
 * @see Archive For the archive data model
 */
internal class CategoryAdapter(
    private val onFavoriteClick: ((Archive, Category) -> Unit)?,
    private val onArchiveClick: ((Archive) -> Unit)?
) :
    BaseListAdapter<Category>(null) {

    /**
     * Creates a new [ViewHolder] instance for the category items.
     *
     * @param binding The view data binding for the created view holder
     * @param viewType An integer value representing the view type
     * @return A new [ViewHolder] instance wrapping the category item binding
     */
    override fun onCreateViewHolder(binding: ViewDataBinding, viewType: Int): ViewHolder {
        return ViewHolder(binding as AbstractCategoryItemBinding)
    }

    /**
     * Returns the layout resource ID for category item views.
     *
     * @param position The item's position in the list
     * @param item The [Category] item being rendered
     * @return The layout resource ID for the category item layout
     */
    override fun getItemLayout(position: Int, item: Category): Int {
        return R.layout.item_category
    }

    /**
     * ViewHolder implementation for binding [Category] data to views.
     *
     * This inner class handles both the category-level binding and the nested
     * ArchiveAdapter for displaying the category's archive items. Each category
     * view contains a RecyclerView for its archives.
     *
     * @param itemCategory The view binding for the category item layout
     */
    inner class ViewHolder(private val itemCategory: AbstractCategoryItemBinding) :
        RecyclerView.ViewHolder(itemCategory.root), BaseListAdapter.Binder<Category> {

        /**
         * Binds [Category] data to the view holder's binding and sets up the nested archive RecyclerView.
         *
         * This method performs several key operations:
         * 1. Creates and sets an ArchiveAdapter with click handlers
         * 2. Updates the binding with category data
         * 3. Executes pending bindings for immediate display
         *
         * @param data The [Category] item to bind
         */
        override fun bind(data: Category) {
            Logger.log(JsonUtil.instance.toJson(data))
            val recyclerView: RecyclerView = itemCategory.archiveList

            // A new ArchiveAdapter is built on every bind, so nested list state such as its
            // position is not kept when a category holder is reused.
            val adapter = ArchiveAdapter(
                { archive -> onFavoriteClick?.invoke(archive, data) },
                onArchiveClick
            )

            recyclerView.setAdapter(adapter)

            itemCategory.setCategory(data)
            itemCategory.executePendingBindings()
        }
    }
}
