/*
 * Supplies the footer row under a paged list. Paging calls onCreateViewHolder and onBindViewHolder
 * when the load state at the list's end changes, and the holder shows a progress spinner only
 * while a load is running.
 */
package app.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bean.vn.schedule.R

class FooterLoadStateAdapter : LoadStateAdapter<FooterLoadStateAdapter.FooterViewHolder>() {
    override fun onBindViewHolder(holder: FooterViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        FooterViewHolder(parent)

    class FooterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_footer, parent, false)
    ) {
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)

        fun bind(loadState: LoadState) {
            // NotLoading and Error both hide the bar, so only an active load makes the spinner
            // visible; GONE also removes its space from the row.
            progressBar.visibility =
                if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        }
    }
}
