/*
 * Pages search results for one fixed query from the API, twenty items per page starting at page 1.
 * Each raw item is mapped with ProgramMapper, and emptySearch reports whether the first page came
 * back empty. Any exception becomes an error page.
 */
package app.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bean.vn.schedule.models.Program
import app.mapper.ProgramMapper
import logging.Logger
import mapping.ListMapper
import app.api.ApiService

class SearchDataSource(
    private val key: String,
    private var emptySearch: MutableLiveData<Boolean>,
    private val apiService: ApiService
) : PagingSource<Int, Program>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Program> = try {
        Logger.log("load()")
        val page = params.key ?: 1
        val response = apiService.search(key, page.toString(), "20")
        val programs = response.data ?: listOf()
        val posts = arrayListOf<Program>()
        posts.addAll(ListMapper(ProgramMapper()).map(programs))
        // postValue is used because load runs in a coroutine that need not be on the main thread.
        emptySearch.postValue(page == 1 && programs.isEmpty())
        val prevKey = if (page == 1) null else page.minus(1)
        // An empty page ends paging. For example, page 2 with items gives nextKey 3, while an
        // empty page 3 gives null.
        val nextKey = if (programs.isNotEmpty()) page.plus(1) else null
        Logger.log("load(): $page ${posts.size}")
        LoadResult.Page(posts, prevKey, nextKey)
    } catch (exception: Exception) {
        Logger.log("load(): ${exception.localizedMessage}")
        LoadResult.Error(exception)
    }

    /**
     * Returning null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Program>): Int? = null
}
