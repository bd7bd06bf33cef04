/*
 * Loads pages of Archive items for Paging, keyed by a 1-based page number with 20 items per page.
 * Each page first takes stored programs from the DAO at offset (page - 1) * 20, either when
 * favoritesOnly is set or when the category is "all". Unless favoritesOnly is set, it then appends
 * the same page fetched from the API for the lower-cased category. Any exception is returned as a
 * LoadResult.Error instead of being thrown.
 */
package app.archive

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiService
import app.data.mapper.ArchiveResponseMapper
import app.mapper.ArchiveEntityMapper
import app.db.dao.ProgramDao
import logging.Logger
import mapping.ListMapper
import com.bean.vn.schedule.models.Archive
import java.util.Locale

class ArchiveDataSource(
    val channelCode: String,
    val category: String,
    private val favoritesOnly: Boolean,
    private val apiService: ApiService,
    private val programDao: ProgramDao
) : PagingSource<Int, Archive>() {

    /**
     * Returning null makes a refresh start again from the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, Archive>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Archive> {
        return try {
            // A null key marks the initial load, which is page 1.
            val page = params.key ?: 1
            Logger.log("load() $page $channelCode $favoritesOnly $category")

            val list = ArrayList<Archive>()
            // Stored programs: favourites only, or also shown for the "all" category
            ListMapper(ArchiveEntityMapper()).map(if (favoritesOnly) {
                // Example: page 3 reads from offset 40.
                programDao.getProgramsByChannelAndDay(channelCode, (page - 1) * 20)
            } else {
                if (category == "all")
                    programDao.getProgramsByChannelAndDay(channelCode, (page - 1) * 20)
                else
                    emptyList()
            }).let { list.addAll(it) }
            if (!favoritesOnly) {
                ListMapper(ArchiveResponseMapper()).map(
                    apiService.getArchives(
                        channelCode, category.lowercase(Locale.getDefault()), page, 20
                    ).data ?: emptyList()
                ).let { list.addAll(it) }
            }

            val prevKey = if (page == 1) null else page - 1
            // Paging stops only when neither source returns anything for a page. A page with fewer
            // than 20 items still requests the next one.
            val nextKey = if (list.isEmpty()) null else page + 1

            Logger.log("load(): $page ${list.size}")
            LoadResult.Page(list, prevKey, nextKey)
        }

        catch (error: Exception) {
            Logger.log("load(): ${error.localizedMessage}")
            LoadResult.Error(error)
        }
    }
}
