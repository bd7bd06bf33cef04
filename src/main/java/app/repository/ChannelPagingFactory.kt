/*
 * A factory for the search paging source, invoked by Paging whenever a fresh source is needed
 * after invalidation.
 */
package app.repository

import app.ui.search.SearchDataSource
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import com.bean.vn.schedule.models.Program

internal class ChannelPagingFactory(
    private val key: String,
    private val emptySearch: MutableLiveData<Boolean>,
    private val repository: Repository
) : () -> PagingSource<Int, Program> {

    /**
     * Each call returns a new SearchDataSource for the same key and emptySearch flag.
     */
    override fun invoke(): PagingSource<Int, Program> {
        return SearchDataSource(key, emptySearch, repository.apiService)
    }

}
