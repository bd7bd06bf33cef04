/*
 * Robolectric tests of the Koin graph and of the two view models, run against the shared test
 * server and the application's own container. They check that every definition resolves. They also
 * check that MainViewModel fills its lists, syncs the channel table and leaves one table listener
 * after reloads, and that PlayViewModel gets a stream link. Each test stops Koin afterwards, so
 * the next application can start a new container.
 */
package app.main

import android.content.SharedPreferences
import app.api.ApiService
import app.play.PlayViewModel
import app.repository.Repository
import app.util.AlarmScheduler
import com.bean.vn.schedule.BaseApp
import com.bean.vn.schedule.TestBackend
import com.bean.vn.schedule.idleUntil
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.repository.local.db.TVScheduleDb
import com.bean.vn.schedule.repository.local.db.entity.ChannelEntity
import com.bean.vn.schedule.repository.local.db.entity.GroupEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {

    init {
        TestBackend.server
    }

    /**
     * A getter rather than a stored value, because each test's application starts a new container
     * and a cached one would be stopped already.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAppStartsKoinWithItsThreeModules() {
        assertTrue(RuntimeEnvironment.getApplication() is BaseApp)
        // Each get throws if its definition is missing from the three modules, so resolving alone
        // is the assertion.
        koin.get<SharedPreferences>()
        koin.get<TVScheduleDb>()
        koin.get<AlarmScheduler>()
        koin.get<ApiService>()
        koin.get<Repository>()
        koin.get<PlayViewModel>()
    }

    @Test
    fun mainViewModelFillsChannelsLiveProgramsAndConfig() {
        val viewModel = koin.get<MainViewModel>()
        // The index access means the view model must have set both lists before any other check.
        idleUntil { viewModel.channelList.value!!.isNotEmpty() && viewModel.liveProgramList.value!!.isNotEmpty() }
        assertEquals("VTV", viewModel.channelList.value!![0]._name)
        assertEquals(9, viewModel.liveProgramList.value!!.size)
        idleUntil { viewModel.config.hotChannel == listOf("vtv3", "kplus1") }
        idleUntil { viewModel.channelList.value!!.any { it._hasData } }
    }

    @Test
    fun reloadingTheChannelsLeavesOneListenerOnTheTable() {
        val viewModel = koin.get<MainViewModel>()
        idleUntil { viewModel.channelList.value!!.any { it._hasData } }
        // the channel tab reloads them on each move of a group to the top
        viewModel.getChannels()
        viewModel.getChannels()
        // Idles the main looper for two seconds of wall-clock time, so late deliveries from the
        // earlier reloads arrive before counting starts.
        fun settle() = (System.currentTimeMillis() + 2000).let { end -> idleUntil { System.currentTimeMillis() > end } }
        settle()
        var updates = 0
        // observeForever delivers the current value at once, which counts as 1.
        viewModel.channelList.observeForever { updates++ }
        runBlocking { koin.get<Repository>().saveChannel(viewModel.channelList.value!!.first { it._code == "vtv3" }) }
        idleUntil { updates > 1 }
        settle()
        // 1 for the current value plus 1 for the single save gives 2; a listener left behind by
        // each reload would add more updates.
        assertEquals(2, updates)
    }

    @Test
    fun theSyncInsertsUpdatesAndDeletesChannels() {
        val dao = koin.get<TVScheduleDb>()
        runBlocking {
            // The tables are filled before the view model exists, so its start counts as a sync,
            // not the first fill.
            dao.groupDao().insertAll(listOf(GroupEntity(1, "VTV")))
            dao.channelDao().insertAll(listOf(
                ChannelEntity("VTV Một", "a", "vtv1", "x", 1),
                ChannelEntity("Cũ", "a", "old1", "x", 1)))
        }
        koin.get<MainViewModel>()
        idleUntil {
            // Waits until the new channel is added and the channel missing from the backend is
            // removed.
            val codes = runBlocking { dao.channelDao().getAllChannels() }.map { it.code }
            "vtv3" in codes && "old1" !in codes
        }
        runBlocking {
            // The stale name given at insert is overwritten by the backend's name.
            assertEquals("VTV1", dao.channelDao().getChannelById("vtv1")!!.name)
            // channels without a desc come only with the first fill, not with a sync
            assertNull(dao.channelDao().getChannelById("vtv2"))
            // The one group inserted above is joined by the backend's groups, for 5 in all.
            assertEquals(5, dao.groupDao().getAllGroups().size)
        }
    }

    @Test
    fun playViewModelGetsAnApiChannelsLinkFromTheBackend() {
        val viewModel = koin.get<PlayViewModel>()
        viewModel.getStreamLinkApi(Channel(_code = "vtv3", _desc = "api"))
        idleUntil { viewModel.streamUrl.value != null }
        // The URL is built from the channel code, so only its suffix is checked.
        assertTrue(viewModel.streamUrl.value!!.endsWith("/live/vtv3.m3u8"))
    }
}
