/*
 * Serves as the one access point for TV schedule data, combining a local database, a remote API
 * service and shared preferences. Channel and group reads go to the database first and call the
 * API only when the table is empty, writing the fetched rows back; the channel fill runs the group
 * fill before inserting channels. Most suspend methods switch to Dispatchers.IO and turn any
 * exception into BaseResult.Error instead of throwing, so callers branch on Success or Error.
 * Channel codes are normalized before archive lookups. The live-program list merges API data with
 * stored channel rows and a top group id held in preferences to set its order.
 */
package app.repository

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.api.ApiService
import app.archive.ArchiveDataSource
import app.mapper.ActiveChannelMapper
import app.mapper.ArchiveEntityMapper
import app.mapper.CategoryMapper
import app.mapper.ChannelEntityDtoMapper
import app.mapper.ChannelEntityMapper
import app.mapper.GroupEntityMapper
import mapping.ListMapper
import app.mapper.ProgramEntityMapper
import app.mapper.ProgramMapper
import app.util.DateUtil
import app.util.JsonUtil
import logging.Logger
import com.bean.vn.schedule.models.AppConfig
import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.models.BaseResponse
import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.models.Category
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.repository.local.db.TVScheduleDb
import com.bean.vn.schedule.repository.local.db.entity.ChannelEntity
import com.bean.vn.schedule.repository.local.db.entity.GroupEntity
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import com.bean.vn.schedule.repository.remote.dto.StreamLinkDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * apiService is internal and the database is reachable through the internal database getter, so
 * code in the same module, including the helpers that receive this repository, can use them; the
 * preferences stay private and are read only through getTopGroupId.
 */
class Repository(
    internal val apiService: ApiService,
    private val tvScheduleDb: TVScheduleDb,
    private val mPref: SharedPreferences
) {
    internal val database get() = tvScheduleDb

    /**
     * Wraps the DAO's channel stream in ChannelListFlow, which is also handed this repository. The
     * try covers only the calls made here; a failure raised later while a collector reads the flow
     * does not pass through this catch.
     */
    fun getChannelsFlow(): BaseResult<Flow<List<Channel>>> = try {
        BaseResult.Success(
            ChannelListFlow(tvScheduleDb.channelDao().observeChannelsWithGroups(), this)
        )
    } catch (ex: Exception) {
        Logger.log(JsonUtil.getInstance().toJson(ex))
        ex.printStackTrace()
        BaseResult.Error(ex)
    }

    /**
     * Read-through cache for groups: stored rows are returned when there are any, otherwise the
     * API list is mapped, inserted and returned. A null response or empty data leaves the table
     * untouched and yields Success with what the DAO returned, or an empty list when that was
     * null.
     */
    suspend fun getGroupFromDb(): BaseResult<List<GroupEntity>> =
        withContext(Dispatchers.IO) {
            try {
                var data = tvScheduleDb.groupDao().getAllGroups()
                if (data.isNullOrEmpty()) {
                    val fetchGroups = apiService.getGroups()
                    Logger.log("getGroupFromDb()API " + JsonUtil.getInstance().toJson(fetchGroups))
                    if (fetchGroups != null && !fetchGroups.data.isNullOrEmpty()
                    ) {
                        data =
                            ListMapper(GroupEntityMapper()).map(fetchGroups.data)
                        tvScheduleDb.groupDao().insertAll(data)
                    }
                }
                Logger.log("getGroupFromDb() " + JsonUtil.getInstance().toJson(data))
                BaseResult.Success(data ?: listOf())
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Same read-through pattern as getGroupFromDb, for channels. Rows already stored are returned
     * as they are, with no API call; only a first fill goes to the API.
     */
    suspend fun getChannelFromDb(): BaseResult<List<ChannelEntity>> =
        withContext(Dispatchers.IO) {
            try {
                var data = tvScheduleDb.channelDao().getAllChannels()
                if (data.isNullOrEmpty()) {
                    val fetchChannels = apiService.getChannels()
                    Logger.log("getChannelFromDb()API " + JsonUtil.getInstance().toJson(fetchChannels))
                    if (fetchChannels != null && !fetchChannels.data.isNullOrEmpty()
                    ) {
                        data =
                            ListMapper(ChannelEntityDtoMapper()).map(fetchChannels.data)

                        // Resets hasLike to 0 on every fetched row before it is stored, whatever
                        // the mapper produced.
                        data.forEach {
                            it.hasLike = 0
                        }

                        // A channel row needs its group row (foreign key), and this fill can run
                        // before the groups' own first fill.
                        getGroupFromDb()
                        tvScheduleDb.channelDao().insertAll(data)

                    }
                }
                BaseResult.Success(data ?: listOf())
            } catch (ex: Exception) {
                Logger.log(JsonUtil.getInstance().toJson(ex))
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Fetches and maps channels without touching the database; a null response or null data maps
     * an empty list, giving Success with no items.
     */
    suspend fun getChannelFromApi(): BaseResult<List<ChannelEntity>> =
        withContext(Dispatchers.IO) {
            try {
                val fetch = apiService.getChannels()
                Logger.log("getChannelFromApi()API " + fetch?.data?.size)
                BaseResult.Success(ListMapper(ChannelEntityDtoMapper()).map(fetch?.data ?: listOf()))
            } catch (ex: Exception) {
                Logger.log(JsonUtil.getInstance().toJson(ex))
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Group counterpart of getChannelFromApi: API only, no database write, and an empty list when
     * the response or its data is null.
     */
    suspend fun getGroupFromApi(): BaseResult<List<GroupEntity>> =
        withContext(Dispatchers.IO) {
            try {
                val fetch = apiService.getGroups()
                Logger.log("getGroupFromApi()API " + JsonUtil.getInstance().toJson(fetch))
                BaseResult.Success(ListMapper(GroupEntityMapper()).map(fetch?.data ?: listOf()))
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Inserts one channel row and returns its new id, with a null id from the DAO turned into 0L.
     */
    suspend fun insertChannel(channel: ChannelEntity): BaseResult<Long> =
        withContext(Dispatchers.IO) {
            try {
                val id = tvScheduleDb.channelDao().insertReturningId(channel)
                BaseResult.Success(id ?: 0L)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Same as insertChannel for a group row: the DAO id, or 0L when it is null.
     */
    suspend fun insertGroup(group: GroupEntity): BaseResult<Long> =
        withContext(Dispatchers.IO) {
            try {
                val id = tvScheduleDb.groupDao().insertReturningId(group)
                BaseResult.Success(id ?: 0L)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Passes the channel's desc, avatar, name, groupId and code to the DAO update; only these five
     * values reach the DAO, so other entity fields such as hasLike are not part of this call.
     */
    suspend fun updateChannel(channel: ChannelEntity): BaseResult<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                tvScheduleDb.channelDao().updateChannel(
                    channel.desc,
                    channel.avatar,
                    channel.name,
                    channel.groupId,
                    channel.code
                )
                BaseResult.Success(true)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    suspend fun deleteChannel(channel: ChannelEntity): BaseResult<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                tvScheduleDb.channelDao().delete(channel)
                BaseResult.Success(true)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Loads the channel row for code and maps it to the model; when no row matches, the !! throws
     * a NullPointerException, which the catch turns into BaseResult.Error.
     */
    suspend fun getChannelById(code: String): BaseResult<Channel> =
        withContext(Dispatchers.IO) {
            try {
                BaseResult.Success(
                    ChannelEntityMapper().map(
                        tvScheduleDb.channelDao().getChannelById(code)!!
                    )
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Saves a reminder for a program, either by updating the stored row or by inserting a new one.
     * Both paths return Success(true); the insert path returns Error when the DAO gives back a
     * null id, and any DAO exception also ends as Error.
     */
    suspend fun insertRemind(data: Program): BaseResult<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                // Looks up the existing row by the program's _id even though the DAO method is
                // named for a start time. When a row is found, only the alarm flag, lead time and
                // repeat mode change.
                val checkExist =
                    tvScheduleDb.programDao().getProgramByStartTime(data._id)
                if (checkExist != null) {
                    Logger.log("insertRemindToDb() existed")
                    checkExist.apply {
                        hasAlarm = data._hasAlarm
                        hasRepeat = data._hasRepeat
                        // The model's _beforeTime is already in minutes, as stored.
                        beforeTime = data._beforeTime
                    }
                    // The fetched row is written back whole through upsert, so its other stored
                    // fields keep their values.
                    tvScheduleDb.programDao().upsert(checkExist)
                    BaseResult.Success(true)
                } else {
                    // The new row is built from the whole program by ProgramEntityMapper, then
                    // beforeTime is overwritten, so the stored lead time comes from _beforeTime
                    // whatever the mapper set.
                    val value = tvScheduleDb.programDao().insertReturningId(
                        ProgramEntityMapper().map(
                            data
                        ).apply { beforeTime = data._beforeTime }
                    )
                    Logger.log("insertRemindToDb() $value")
                    if (value != null) {
                        BaseResult.Success(true)
                    } else {
                        BaseResult.Error(Throwable(""))
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Wraps the DAO's stream of all program rows in ProgramListFlow; as in getChannelsFlow, only
     * the construction is inside the try.
     */
    fun getRemindProgramsFlow(): BaseResult<Flow<List<Program>>> = try {
        BaseResult.Success(
            ProgramListFlow(tvScheduleDb.programDao().observeAllPrograms(), this)
        )
    } catch (ex: Exception) {
        BaseResult.Error(ex)
    }

    /**
     * One-shot read of every stored program row, returned as entities without mapping.
     */
    suspend fun getAllRemindFromDb(): BaseResult<List<ProgramEntity>> =
        withContext(Dispatchers.IO) {
            try {
                val value = tvScheduleDb.programDao().getAllPrograms()
                BaseResult.Success(value)
            } catch (ex: Exception) {
                BaseResult.Error(ex)
            }
        }

    /**
     * Passes the date 30 days before now, formatted by DateUtil.formatDate, to the DAO delete.
     * Adding -30 to DAY_OF_YEAR rolls back across month and year ends, so a run early in January
     * yields a December date of the year before.
     */
    suspend fun cleanTable(): BaseResult<Unit> =
        withContext(Dispatchers.IO) {
            try {
                // Cleanup cutoff is 30 days back
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, -30)
                val thirtyDaysAgo = calendar.time
                Logger.log("cleanTable " + DateUtil.formatDate(thirtyDaysAgo))
                // calendar.time is the same instant as thirtyDaysAgo, so the logged string and the
                // value sent to the DAO match.
                tvScheduleDb.programDao().deleteProgramsByChannel(DateUtil.formatDate(calendar.time))

                BaseResult.Success(Unit)
            } catch (e: Exception) {
                BaseResult.Error(e)
            }
        }

    /**
     * Runs the UpdateChannelToDbFunction object, built with the channel and this repository, as
     * the block on the IO dispatcher, and returns its result as is.
     */
    suspend fun saveChannel(channel: Channel): BaseResult<Boolean> =
        withContext(Dispatchers.IO, UpdateChannelToDbFunction(channel, this@Repository))

    /**
     * Reads the top group id under the key top_group, falling back to 1 when the key has never
     * been written; getLiveProgram uses it to order its list.
     */
    internal fun getTopGroupId(): Int {
        return mPref.getInt("top_group", 1)
    }

    /**
     * Builds the archive category list for one channel: stored program rows for the normalized
     * code come first as one extra category, then the API categories. The stored category is added
     * only when rows exist. An exception, including one from the API call after the database read
     * succeeded, discards both and returns Error.
     */
    suspend fun getArchiveChannel(code: String): BaseResult<List<Category>> =
        withContext(Dispatchers.IO) {
            try {
                // Variant codes are folded to a base code before both the database and API
                // lookups; the log line below still shows the raw code.
                val validCode = code.normalizeChannelCode()
                Logger.log("getArchiveChannel() $code")
                val mCategories = mutableListOf<Category>()

                // Try to get cached data from database first
                val archiveEntities = tvScheduleDb.programDao().getProgramsByChannel(validCode)
                Logger.log("getArchiveChannel() DB $archiveEntities")
                if (archiveEntities.isNotEmpty()) {
                    val archives = ListMapper(ArchiveEntityMapper()).map(archiveEntities)
                    // Each cached archive gets the same category text that titles the category it
                    // is placed in, so items and their category agree.
                    archives.forEach {
                        it.category = "Video đã đánh dấu"
                    }
                    val cachedCategory = Category(
                        title = "Video đã đánh dấu",
                        archiveList = archives
                    )
                    mCategories.add(cachedCategory)
                }

                // Fetch from API
                val api = apiService.getArchiveChannel(code.normalizeChannelCode())
                Logger.log("getArchiveChannel() API $api")
                val categories = ListMapper(CategoryMapper()).map(api.data)
                mCategories.addAll(categories)

                BaseResult.Success(mCategories)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Reports a failing stream link for a channel code to the API along with the current date from
     * DateUtil; the response is returned unmodified inside Success.
     */
    suspend fun postStreamError(code: String, link: String): BaseResult<BaseResponse<Boolean>> =
        withContext(Dispatchers.IO) {
            try {
                val api = apiService.postStreamError(code, link, DateUtil.getCurrentDate())
                Logger.log("postStreamError() code $code link $link response $api")
                BaseResult.Success(api)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Pass-through: the API's stream link list for code is logged as JSON and returned inside
     * Success.
     */
    suspend fun getStreamLink(code: String): BaseResult<BaseResponse<List<StreamLinkDto>>> =
        withContext(Dispatchers.IO) {
            try {
                val api = apiService.getStreamLink(code)
                Logger.log("getStreamLink()" + JsonUtil.getInstance().toJson(api))
                BaseResult.Success(api)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Sends the device token and version string to the API and returns its response unmodified.
     */
    suspend fun sendFcmInfo(
        deviceToken: String,
        version: String
    ): BaseResult<BaseResponse<String>> =
        withContext(Dispatchers.IO) {
            try {
                val api = apiService.sendFcmInfo(deviceToken, version)
                Logger.log("sendFCMInfo()" + JsonUtil.getInstance().toJson(api))
                BaseResult.Success(api)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Pass-through fetch of the app config list, logged as JSON before it is returned.
     */
    suspend fun getAppConfig(): BaseResult<BaseResponse<List<AppConfig>>> =
        withContext(Dispatchers.IO) {
            try {
                val api = apiService.getAppConfig()
                Logger.log("getAppConfig()" + JsonUtil.getInstance().toJson(api))
                BaseResult.Success(api)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Returns only the response's data field, typed as Any, rather than the whole response.
     */
    suspend fun sendFeedback(
        email: String,
        feedback: String
    ): BaseResult<Any> = withContext(Dispatchers.IO) {
        try {
            val api = apiService.sendFeedback(email, feedback)
            BaseResult.Success(api.data)
        } catch (ex: Exception) {
            ex.printStackTrace()
            BaseResult.Error(ex)
        }
    }

    /**
     * Builds a paging stream for one archive category, with pages of 20 items and no placeholders.
     * The factory lambda creates a new ArchiveDataSource each time Paging asks for one, as Paging
     * needs after each invalidation, using the normalized channel code, the playlist id and the
     * hasLike flag.
     */
    fun getArchiveCategoryPaging(archive: Archive, hasLike: Boolean): Flow<PagingData<Archive>> {
        Logger.log("getArchiveCategoryPaging() ${archive.channelCode} ${archive.playlistId} $hasLike")
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                val programDao = tvScheduleDb.programDao()
                ArchiveDataSource(
                    archive.channelCode.normalizeChannelCode(),
                    archive.playlistId,
                    hasLike,
                    apiService,
                    programDao
                )
            }
        ).flow
    }

    /**
     * Runs SaveArchiveFunction on the IO dispatcher and drops its result; unlike most methods here
     * it hands nothing back to the caller.
     */
    suspend fun saveArchive(archive: Archive) {
        withContext(Dispatchers.IO, SaveArchiveFunction(archive, this@Repository))
    }

    /**
     * Delegates to ProgramByDateFunction for one channel code and one date string, run on the IO
     * dispatcher.
     */
    suspend fun getProgramFromApi(code: String, date: String): BaseResult<List<Program>> =
        withContext(Dispatchers.IO, ProgramByDateFunction(code, date, this@Repository))

    /**
     * Builds the list of programs airing now: fetches them from the API, marks them, attaches
     * stored channels, then orders them.
     */
    suspend fun getLiveProgram(): BaseResult<List<Program>> =
        withContext(Dispatchers.IO) {
            try {
                // The API gets today's date from DateUtil.formatDate and the current time as
                // 24-hour hours and minutes, for example 20:05.
                val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                val api = apiService.getLiveProgram(
                    DateUtil.formatDate(Calendar.getInstance().time),
                    dateFormat.format(Calendar.getInstance().time)
                )
                Logger.log(
                    DateUtil.formatDate(Calendar.getInstance().time) + " " +
                            dateFormat.format(Calendar.getInstance().time)
                )
                val programs = ListMapper(ProgramMapper()).map(api.data)

                // Mark programs whose channel is liked
                val likedChannels = getChannelsWithLike()
                if (likedChannels is BaseResult.Success) {
                    programs.forEach { program ->
                        if (likedChannels.data.map { it.code }.contains(program._channelCode)) {
                            program.channelHasLike = 1
                        }
                    }
                }

                // Attach the stored channel to each program
                val channels = getChannelFromDb()
                if (channels is BaseResult.Success) {
                    programs.forEach { program ->
                        val entity = channels.data.firstOrNull { it.code == program._channelCode }
                        if (entity != null) {
                            program.channel = ChannelEntityMapper().map(entity)
                        }
                    }
                }

                // Liked channels first, then the top group, then the rest sorted
                val topGroup = getTopGroupId()
                val result = mutableListOf<Program>()
                result.addAll(programs.filter { it.channelHasLike == 1 })
                result.addAll(programs.filter { it.channel?._groupId == topGroup && it.channelHasLike == 0 })
                result.addAll(
                    programs.filter { it.channelHasLike == 0 && it.channel?._groupId != topGroup }
                        .sortedBy { it.channel?._groupId }
                )
                BaseResult.Success(result)
            } catch (ex: Exception) {
                ex.printStackTrace()
                BaseResult.Error(ex)
            }
        }

    /**
     * Builds a paging stream of search results for key, 20 per page with no placeholders;
     * ChannelPagingFactory, given the key, the empty LiveData and this repository, serves as the
     * paging source factory.
     */
    fun searchProgram(
        key: String,
        empty: MutableLiveData<Boolean>
    ): Flow<PagingData<Program>> {
        Logger.log("searchProgramFromApi() $key ${empty.value}")
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = false
            ),
            pagingSourceFactory = ChannelPagingFactory(
                key,
                empty,
                this@Repository,
            )
        ).flow
    }

    /**
     * Reads channel rows from the DAO's getActiveChannels; within this class only getLiveProgram
     * calls it, to mark programs.
     */
    private suspend fun getChannelsWithLike(): BaseResult<List<ChannelEntity>> {
        return withContext(Dispatchers.IO) {
            try {
                val channels = tvScheduleDb.channelDao().getActiveChannels()
                BaseResult.Success(channels)
            } catch (e: Exception) {
                e.printStackTrace()
                BaseResult.Error(e)
            }
        }
    }

    /**
     * Asks the API for the channels active on today's date, formatted by DateUtil, and maps each
     * entry with ActiveChannelMapper.
     */
    suspend fun getActiveChannelsFromApi(): BaseResult<List<Channel>> = withContext(Dispatchers.IO) {
        return@withContext try {
            val result = apiService.getActiveChannels(DateUtil.formatDate(Calendar.getInstance().time))
            Logger.log("getActiveChannelsFromApi()" + DateUtil.formatDate(Calendar.getInstance().time))
            val converted = ListMapper(ActiveChannelMapper()).map(result.data)
            BaseResult.Success(converted)
        } catch (e: Exception) {
            e.printStackTrace()
            BaseResult.Error(e)
        }
    }

    /**
     * Exposes the private normalization to code in the same module.
     */
    internal fun getNormalizedChannelCode(code: String) = code.normalizeChannelCode()

    /**
     * Folds known variant channel codes into one shared code, for example thvl2, thvl3 and thvl4
     * all become thvl1; any other code is returned unchanged. Matching is exact and
     * case-sensitive, since when compares with equals.
     */
    private fun String.normalizeChannelCode(): String {
        return when (this) {
            "kiengiangtv1" -> "kiengiangtv";
            "danangtv2" -> "danangtv1";
            "binhduongtv2", "binhduongtv11" -> "binhduongtv1";
            "binhphuoctv2" -> "binhphuoctv1";
            "quangninhtv3" -> "quangninhtv1";
            "hanoitv2" -> "hanoitv1";
            "thvl2", "thvl3", "thvl4" -> "thvl1";
            "dongthaptv2" -> "dongthaptv1";
            "dongnaitv2" -> "dongnaitv1";
            "soctrangtv2" -> "soctrangtv1";
            "haiphongplus" -> "haiphongtv";
            else -> {
                this
            };
        }
    }
}
