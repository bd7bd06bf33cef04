/*
 * Holds the main screen's state as LiveData and fills it from the repository in coroutines on
 * viewModelScope. On creation it seeds defaults, starts the config, channel, live-program and
 * reminder loads, reconciles stored groups and channels against the API, and starts a counter that
 * ticks once a minute. Channel loading has two stages: getLocalChannels collects stored channels,
 * its first emission calls getActiveChannels, and that hands off to getChannels, which replaces
 * the collector held in channelJob. The counter limits channel reloads to one per more than 30
 * ticks. The remaining public methods wrap repository calls for programs, archives, feedback,
 * favourites and reminders.
 */
package app.main

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.Repository
import app.util.DateUtil
import app.util.JsonUtil
import logging.Logger.Companion.logger
import com.bean.vn.schedule.models.AppConfig
import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.models.Program
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MainViewModel(private val repository: Repository) : BaseViewModel() {
    val channelList = MutableLiveData<List<Channel>>()
    val programsInDate = MutableLiveData<List<Program>>()
    val remindPrograms = MutableLiveData<List<Program>>()
    val liveProgramList = MutableLiveData<List<Program>>()
    val selectedChannel = MutableLiveData<Channel>()
    val dateKey = MutableLiveData<String>()
    val timeIndex = MutableLiveData<Int>()
    val repeatIndex = MutableLiveData<Int>()
    val initialLoad = MutableLiveData<Boolean>()
    val feedbackText = MutableLiveData<String?>()
    /**
     * Minute counter that starts at 0 and is raised by the loop in init; getLocalChannels compares
     * it with lastFetchCounter to decide whether a reload is due.
     */
    val adsCounter = MutableLiveData(0)
    val liveLoading = MutableLiveData<Boolean>()
    val channelsLoading = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val isUpdating = MutableLiveData<Boolean>()
    private val dialogsStatus = MutableLiveData<Boolean>()
    /**
     * Snapshot of adsCounter taken each time getLiveProgram starts, so callers can measure ticks
     * since the last live fetch.
     */
    var liveCounter = 0

    /**
     * The channel collector currently running. Only one should exist, so getLocalChannels and
     * getChannels cancel it before they replace it.
     */
    private var channelJob: Job? = null
    private var programJob: Job? = null
    /**
     * adsCounter value recorded when getActiveChannels starts, not when it finishes; a failed
     * request still moves this mark.
     */
    private var lastFetchCounter = 0

    /**
     * Starts as a default AppConfig and is overwritten only when getAppConfig succeeds.
     */
    var config: AppConfig = AppConfig()
    /**
     * Active channels from the last successful API call. While it is empty, getLocalChannels skips
     * the throttle and always loads.
     */
    var activeChannelList: List<Channel> = emptyList()

    init {
        channelList.value = emptyList()
        programsInDate.value = emptyList()
        remindPrograms.value = emptyList()
        liveProgramList.value = emptyList()
        timeIndex.value = 0
        repeatIndex.value = 0
        dateKey.value = DateUtil.getCurrentDate()
        initialLoad.value = true
        // These loads run as independent coroutines, so their results can arrive in any order.
        // checkNewData may change stored channels while getLocalChannels is already collecting
        // them.
        getAppConfig()
        getLocalChannels()
        getLiveProgram()
        getAllRemind()
        checkNewData()
        
        // The loop below never exits by itself; it stops only when viewModelScope is cancelled as
        // the ViewModel is cleared.
        viewModelScope.launch {
            repository.cleanTable()
            logger("AdsCounter ${adsCounter.value}")
            
            // ADS Mob counter
            // Cứ mỗi 1 phút tăng số đếm -> API 30 phút 1 lần
            delay(1000 * 60)
            while (true) {
                adsCounter.value = (adsCounter.value ?: 0) + 1
                logger("AdsCounter ${adsCounter.value}")
                delay(1000 * 60)
            }
        }
    }

    /**
     * Reconciles stored groups and channels with the API. It makes four sequential repository
     * calls and acts only if all four succeed; otherwise nothing changes. rChannels is a snapshot
     * taken before any insert, so channels inserted in this pass are not checked again by the last
     * loop.
     */
    private fun checkNewData() {
        logger("checkNewData()")
        viewModelScope.launch {
            val groupRoom = repository.getGroupFromDb()
            val channelRoom = repository.getChannelFromDb()
            val groupApi = repository.getGroupFromApi()
            val channelApi = repository.getChannelFromApi()
            logger("checkNewData() Result")
            if (groupRoom is BaseResult.Success &&
                channelRoom is BaseResult.Success &&
                groupApi is BaseResult.Success &&
                channelApi is BaseResult.Success) {
                val rGroups = groupRoom.data
                val rChannels = channelRoom.data
                val aGroups = groupApi.data
                val aChannels = channelApi.data
                for (groupA in aGroups) {
                    // Groups are matched by name only, so a group whose other fields changed on
                    // the API is not updated here.
                    if (rGroups.none { it.name == groupA.name }) {
                        // Trường hợp áp dụng khi app restart 
                        // hoặc có 1 nhóm được thêm vào
                        logger("checkNewData() Insert group")
                        repository.insertGroup(groupA)
                    }
                }
                // Channels are matched by code. Missing locally: insert, unless desc is null or
                // "delete". Present locally: delete if the API desc is "delete" (ignoring case),
                // otherwise update if the two objects are not equal.
                for (channelA in aChannels) {
                    val channelR = rChannels.find { it.code == channelA.code }
                    if (channelR == null) {
                        // Trường hợp áp dụng khi app restart 
                        // hoặc có 1 kênh được thêm vào
                        if (channelA.desc != null && !channelA.desc.equals("delete", true)) {
                            logger("checkNewData() Insert channel")
                            repository.insertChannel(channelA)
                        }
                    }
                    // Chỉ phần tử trùng nhưng có khác
                    // thì mới tiến hành update xuống db
                    else {
                        // Kênh được đánh dấu "delete" thì xóa khỏi CSDL
                        if (channelA.desc.equals("delete", true)) {
                            logger("checkNewData() Delete channel ${channelA.code}")
                            repository.deleteChannel(channelR)
                        }
                        else if (channelR != channelA) {
                            logger("checkNewData() Update channel ${channelA.code}")
                            repository.updateChannel(channelA)
                        }
                    }
                }
                // Removes stored channels whose code the API no longer returns at all.
                for (channelR in rChannels) {
                    val exist = aChannels.any { it.code == channelR.code }
                    if (!exist) {
                        // Kênh không còn trên API thì xóa khỏi CSDL
                        logger("checkNewData() Delete channel ${channelR.code}")
                        repository.deleteChannel(channelR)
                    }
                }
            }
        }
    }

    /**
     * On success it stores the active list and switches to getChannels. On failure
     * activeChannelList keeps its old value, but lastFetchCounter has already moved.
     */
    private fun getActiveChannels() {
        logger("getActiveChannels()")
        viewModelScope.launch {
            lastFetchCounter = adsCounter.value ?: 0
            val result = repository.getActiveChannelsFromApi()
            if (result is BaseResult.Success) {
                logger("getActiveChannels() Result ${result.data.size}")
                activeChannelList = result.data
                getChannels()
            }
        }
    }

    /**
     * Keeps collecting reminders for the ViewModel's lifetime, so every emission replaces
     * remindPrograms.
     */
    private fun getAllRemind() {
        viewModelScope.launch {
            logger("getAllRemind()")
            val result = repository.getRemindProgramsFlow()
            if (result is BaseResult.Success) {
                result.data.collect(
                    {
                        logger("getAllRemind() Result")
                        remindPrograms.value = it
                    }
                )
            }
        }
    }

    private fun getAppConfig() {
        logger("getAppConfig()")
        viewModelScope.launch {
            val result = repository.getAppConfig()
            logger("getAppConfig() Result ${JsonUtil.getInstance().toJson(result)}")
            if (result is BaseResult.Success) {
                // Takes only the first entry of the returned list, so that list must not be empty.
                config = result.data.data[0]
            }
        }
    }

    /**
     * Public so the screen can refresh. It clears both liveLoading and refreshing whether or not
     * the call succeeded, so a pull-to-refresh indicator always stops.
     */
    fun getLiveProgram() {
        logger("getLiveProgram()")
        viewModelScope.launch {
            liveCounter = adsCounter.value ?: 0
            liveLoading.value = true
            val result = repository.getLiveProgram()
            logger("getLiveProgram() Result")
            if (result is BaseResult.Success) {
                liveProgramList.value = result.data
            }
            liveLoading.value = false
            refreshing.value = false
        }
    }

    fun getLocalChannels() {
        logger("getLocalChannels()")

        // ADS counter
        // Nếu đã có dữ liệu rồi thì thực hiện API sau mỗi 30 phút
        if (activeChannelList.isNotEmpty()) {
            val currCounter = adsCounter.value ?: 0
            val diffCounter = currCounter - lastFetchCounter
            if (diffCounter <= 30) {
                return
            }
        }

        if (channelJob != null) {
            channelJob!!.cancel()
        }

        channelJob = viewModelScope.launch {
            channelsLoading.value = true
            var activeRequested = false
            val result = repository.getChannelsFlow()
            if (result is BaseResult.Success) {
                result.data.collect(
                    {
                        // Header channels and plain channels are always added. Only liked channels
                        // are skipped when an equal channel is already in the list, so duplicates
                        // of any other kind stay.
                        val channels = mutableListOf<Channel>()
                        for (channel in it) {
                            // Kiểm tra nếu kênh có group kèm theo
                            if (channel.hasHeader == 1) {
                                channels.add(channel)
                            }
                            // Kiểm tra nếu kênh có like
                            else if (channel._hasLike == 1) {
                                if (!channels.contains(channel)) {
                                    channels.add(channel)
                                }
                            } else {
                                channels.add(channel)
                            }
                        }
                        // Dữ liệu kênh
                        logger("getLocalChannels() size ${channels.size}")
                        channelList.value = channels
                        channelsLoading.value = false
                        // Only the first emission triggers an active-channel fetch, so this runs
                        // once per load; on success getChannels then cancels this job.
                        if (!activeRequested) {
                            activeRequested = true
                            getActiveChannels()
                        }
                    }
                )
            } else {
                logger("getLocalChannels() Fail")
                channelsLoading.value = false
            }
        }
    }

    fun getProgramInDate() {
        logger("getProgramInDate()")
        // A newer request replaces a running one, so a late answer for another channel or date is
        // dropped.
        programJob?.cancel()
        programJob = viewModelScope.launch {
            // Programs are cleared before the request, so the old channel's list is not shown
            // while the new one loads. A missing channel or date is sent as an empty string.
            loading.value = true
            programsInDate.value = emptyList()
            val channelCode = selectedChannel.value?.code ?: ""
            val currDate = dateKey.value ?: ""
            val result = repository.getProgramFromApi(channelCode, currDate)
            // loading is cleared before the result check, so a failure leaves an empty
            // programsInDate and no error message.
            loading.value = false
            if (result is BaseResult.Success) {
                programsInDate.value = result.data
            }
        }
    }

    fun saveArchive(archive: Archive) {
        viewModelScope.launch {
            loading.value = true
            repository.saveArchive(archive)
            loading.value = false
        }
    }

    fun searchProgram(key: String): Flow<PagingData<Program>> {
        logger("searchProgram: $key")
        // cachedIn shares the paged data within viewModelScope. Each call builds a new flow, so
        // callers should keep the returned flow instead of calling again for the same key.
        return repository.searchProgram(key, initialLoad).cachedIn(viewModelScope)
    }

    fun sendFCMInfo(deviceId: String, token: String) {
        logger("sendFCMInf() $token")
        viewModelScope.launch {
            repository.sendFcmInfo(deviceId, token)
        }
    }

    /**
     * Precondition: feedbackText must hold text before this call, since it is read with a non-null
     * assertion. After success the text is cleared; on failure it is kept for a retry.
     */
    fun sendFeedback(deviceId: String) {
        logger("sendFeedback() $deviceId")
        viewModelScope.launch {
            loading.value = true
            val result = repository.sendFeedback(deviceId, feedbackText.value!!)
            loading.value = false
            if (result is BaseResult.Success) {
                feedbackText.value = null
            }
        }
    }

    fun updateChannel(channel: Channel) {
        logger("updateChannel()")
        viewModelScope.launch {
            loading.value = true
            val result = repository.saveChannel(channel)
            loading.value = false
            logger(JsonUtil.getInstance().toJson(result))
            if (result is BaseResult.Success) {
                // The message depends on the _hasLike value of the channel passed in: 1 gives the
                // unfavourite text, and any other value gives the favourite text.
                message.value = if (channel._hasLike == 1) {
                    "Đã hủy kênh yêu thích"
                } else {
                    "Đánh dấu kênh yêu thích lên đầu trang"
                }
            }
        }
    }

    fun updateProgram(program: Program) {
        logger("updateProgram")
        viewModelScope.launch {
            loading.value = true
            val result = repository.insertRemind(program)
            loading.value = false
            if (result is BaseResult.Success) {
                // hasAlarm 0 gives the cancelled-reminder text; any other value gives the
                // reminder-set text.
                if (program.hasAlarm == 0) {
                    message.value = "Đã hủy hẹn giờ"
                } else {
                    message.value = "Đã hẹn giờ cho chương trình"
                }
            }
        }
    }

    fun getArchiveByCategory(archive: Archive, hasOrderAsc: Boolean): Flow<PagingData<Archive>> {
        logger("getArchiveByCategory: ${archive.channelCode} $hasOrderAsc")
        return repository.getArchiveCategoryPaging(archive, hasOrderAsc).cachedIn(viewModelScope)
    }

    /**
     * Sets selectedChannel before getProgramInDate runs, because that method reads the channel
     * code from selectedChannel.
     */
    fun getChannelById(channelCode: String) {
        logger("getChannelById() $channelCode")
        viewModelScope.launch {
            loading.value = true
            val result = repository.getChannelById(channelCode)
            loading.value = false
            if (result is BaseResult.Success) {
                selectedChannel.value = result.data
                getProgramInDate()
            }
        }
    }

    /**
     * Exposes the private LiveData as a mutable object, so callers can both observe it and write
     * to it.
     */
    fun getDialogsStatus() = dialogsStatus

    fun getChannels() {
        logger("getChannels()")

        // Cancel the collector started by getLocalChannels or an earlier call. Otherwise it keeps
        // writing channelList, and every emission of getLocalChannels' collector would call
        // getActiveChannels again, which calls back into this method.
        if (channelJob != null) {
            channelJob!!.cancel()
        }
        // Unlike getLocalChannels, this collector never triggers getActiveChannels, which ends the
        // chain. It uses whatever activeChannelList holds when each emission arrives.
        channelJob = viewModelScope.launch {
            channelsLoading.value = true
            val result = repository.getChannelsFlow()
            if (result is BaseResult.Success) {
                result.data.collect(
                    {
                        logger("getChannels() Result ${it.size}")
                        val channels = mutableListOf<Channel>()
                        for (channel in it) {
                            // ADS counter
                            // Sử dụng biến này để xác định
                            // một kênh bất kì đã có dữ liệu chưa
                            val chLocal = activeChannelList.find { it._code == channel._code }
                            if (chLocal != null) {
                                channel._hasData = true
                            }

                            // Kiểm tra nếu kênh có group kèm theo
                            if (channel.hasHeader == 1) {
                                channels.add(channel)
                            }
                            // Kiểm tra nếu kênh có like
                            else if (channel._hasLike == 1) {
                                logger("getChannels() hasLike")
                                if (!channels.contains(channel)) {
                                    channels.add(channel)
                                }
                            } else {
                                channels.add(channel)
                            }
                        }
                        logger("getChannels() ${channels.size}")
                        channelsLoading.value = false
                        // Also clears refreshing, so a refresh that leads here stops its indicator
                        // when the first channel list arrives.
                        refreshing.value = false
                        channelList.value = channels
                    }
                )
            } else {
                channelsLoading.value = false
            }
        }
    }

}
