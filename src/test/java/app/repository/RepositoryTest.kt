/*
 * Robolectric tests of Repository against the shared test server and an in-memory Room database.
 * Each test builds a repository from an ApiService taken from a Koin container holding only
 * RetrofitModule, plus the app preferences. Setup fills the group and channel tables first. The
 * tests cover caching, ordering and liking of channels, schedules, live lists, search and archive
 * paging, reminders, cleaning, and the requests that reach the backend.
 */
package app.repository

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.paging.PagingSource
import androidx.room.Room
import app.archive.ArchiveDataSource
import app.util.DateUtil
import com.bean.vn.schedule.TestBackend
import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.repository.local.db.TVScheduleDb
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.bean.vn.schedule.repository.remote.DecryptionInterceptor
import modules.RetrofitModule
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val backend = TestBackend.server
    private lateinit var db: TVScheduleDb
    private lateinit var repository: Repository
    private val today = DateUtil.formatDate(Date())

    /**
     * Unwraps a success; any other result fails the test with a ClassCastException.
     */
    private fun <T> BaseResult<T>.value(): T = (this as BaseResult.Success).data

    @Before
    fun setUp() {
        // koinApplication builds a container that is not registered globally, so it cannot clash
        // with the one the test application starts.
        val api = koinApplication { androidContext(app); modules(RetrofitModule.create()) }.koin.get<app.api.ApiService>()
        db = Room.inMemoryDatabaseBuilder(app, TVScheduleDb::class.java).build()
        // The preferences name matches AppModule.PREFS_NAME, so writes in the tests reach the file
        // the repository reads.
        repository = Repository(api, db, app.getSharedPreferences("tv_schedule", Context.MODE_PRIVATE))
        runBlocking {
            // The first fill of groups and channels happens here, so every test starts with both
            // tables loaded.
            repository.getGroupFromDb()
            repository.getChannelFromDb()
        }
    }

    @After
    fun tearDown() {
        db.close()
        stopKoin()
    }

    @Test
    fun channelsAndGroupsAreFetchedOnceThenReadFromRoom() = runBlocking {
        // The request count before the reads; it must not change afterwards, which shows the reads
        // come from Room.
        val asked = TestBackend.requestsTo("/channels")
        assertEquals(9, repository.getChannelFromDb().value().size)
        // Five groups, in exactly the order listed.
        assertEquals(listOf("K+", "Radio", "VTV", "VTVcab", "Địa phương"), repository.getGroupFromDb().value().map { it.name })
        assertEquals(asked, TestBackend.requestsTo("/channels"))
    }

    @Test
    fun channelListHasGroupHeadersAndALikeMovesTheChannelToFavourites() = runBlocking {
        val flow = repository.getChannelsFlow().value()
        val before = flow.first()
        // Header rows (hasHeader 1) mark each group's start, in the order listed here, which
        // differs from the order of the group table.
        assertEquals(listOf("VTV", "VTVcab", "Địa phương", "K+", "Radio"), before.filter { it.hasHeader == 1 }.map { it._name })
        val vtv3 = before.first { it._code == "vtv3" }

        // saveChannel toggles the like: here it adds it, and the call below on the liked row
        // removes it again.
        assertTrue(repository.saveChannel(vtv3).value())
        val liked = flow.first()
        // A liked channel is placed under a favourites header at the top, as index 0, with the
        // channel at index 1.
        assertEquals("KÊNH YÊU THÍCH", liked[0]._name)
        assertEquals("vtv3" to 1, liked[1]._code to liked[1]._hasLike)

        repository.saveChannel(liked[1])
        assertEquals("VTV", flow.first()[0]._name)
    }

    @Test
    fun aChannelsDayComesFromTheBackendAndACompleteDayIsCached() = runBlocking {
        // a liked archive of the day shares the program table but is not the day's schedule
        val archive = repository.getArchiveChannel("vtv1").value().first().archiveList.first()
        // The liked archive is stored under today's date to show that it does not enter the day's
        // schedule read below.
        repository.saveArchive(archive.copy(hasLike = true, date = today))
        val day = repository.getProgramFromApi("vtv1", today).value()
        assertEquals("00:00", day.first()._startTime)
        // The day runs from midnight to a last start in the 22 or 23 hour, so the archive row is
        // not mixed in.
        assertTrue(day.last()._startTime.startsWith("22:") || day.last()._startTime.startsWith("23:"))
        val asked = TestBackend.requestsTo("/programs")
        assertEquals(day.map { it._title }, repository.getProgramFromApi("vtv1", today).value().map { it._title })
        // The second read returns the same titles without a new request, so a complete day is
        // cached.
        assertEquals(asked, TestBackend.requestsTo("/programs"))
    }

    @Test
    fun livePutsLikedChannelsFirstThenTheTopGroupThenTheRestByGroup() = runBlocking {
        val htv7 = repository.getChannelById("htv7").value()
        repository.saveChannel(htv7)
        // commit rather than apply, so the value is written before getLiveProgram reads it.
        app.getSharedPreferences("tv_schedule", Context.MODE_PRIVATE).edit().putInt("top_group", 2).commit()

        val live = repository.getLiveProgram().value()
        assertEquals(9, live.size)
        // Ordering: the liked channel first, then group 2's channel, then the rest by ascending
        // group id.
        assertEquals("htv7", live[0]._channelCode)
        assertEquals("vtvcab1", live[1]._channelCode)
        val rest = live.drop(2).map { it.channel!!._groupId }
        assertEquals(rest.sorted(), rest)
    }

    @Test
    fun searchPagesThroughTheBackend() = runBlocking {
        val empty = androidx.lifecycle.MutableLiveData<Boolean>()
        // Invoking the factory yields a PagingSource; a Refresh with key null loads page 1 with 20
        // items.
        val source = ChannelPagingFactory("Thời sự", empty, repository)()
        val first = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertTrue(first.data.isNotEmpty())
        assertTrue(first.data.all { "${it._title} ${it._subTitle}".contains("thời sự", ignoreCase = true) })
        // Page 1 returned data, so the next key is 2.
        assertEquals(2, first.nextKey)
        assertEquals("/programs/search?key=Thời sự&page=1&limit=20", backend.requests().last { it.startsWith("/programs/search") })

        val none = ChannelPagingFactory("zzzz", empty, repository)().load(PagingSource.LoadParams.Refresh(null, 20, false))
        // A query with no results gives a null next key, which ends paging.
        assertNull((none as PagingSource.LoadResult.Page).nextKey)
        // The empty flag is set through the main looper, so the looper must be idled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, empty.value)
    }

    @Test
    fun aLikedArchiveIsSavedAndListedFirstThenRemoved() = runBlocking {
        val categories = repository.getArchiveChannel("vtv1").value()
        val archive = categories.first().archiveList.first()

        repository.saveArchive(archive.copy(hasLike = true))
        val saved = repository.getArchiveChannel("vtv1").value()
        // A liked archive adds a category placed first that holds only that archive.
        assertEquals("Video đã đánh dấu", saved[0].title)
        assertEquals(archive.videoId, saved[0].archiveList.single().videoId)
        // db.let here just returns the repository's ApiService; the true flag makes the source
        // list liked archives from the program table.
        val favourites = ArchiveDataSource("vtv1", archive.playlistId, true, db.let { repository.apiService }, db.programDao())
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(archive.videoId), favourites.data.map { it.videoId })

        repository.saveArchive(archive.copy(hasLike = false))
        // After the unlike, the category titles equal those from before the like, so the extra
        // category is gone.
        assertEquals(categories.map { it.title }, repository.getArchiveChannel("vtv1").value().map { it.title })
    }

    @Test
    fun archivesOfACategoryArePaged() = runBlocking {
        val source = ArchiveDataSource("vtv1", "Thời sự", false, repository.apiService, db.programDao())
        val first = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        // Page 1 of this category holds 5 archives; appending page 2 returns none and a null key,
        // which ends paging.
        assertEquals(5, first.data.size)
        val next = source.load(PagingSource.LoadParams.Append(2, 20, false)) as PagingSource.LoadResult.Page
        assertTrue(next.data.isEmpty())
        assertNull(next.nextKey)
    }

    @Test
    fun aSuccessfulAnswerThatIsNotJsonPassesTheDecryptionWhole() {
        // The second interceptor answers at once without proceeding, so no request reaches the
        // network; the URL only has to be valid.
        val client = OkHttpClient.Builder().addInterceptor(DecryptionInterceptor()).addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("ok".toResponseBody()).build()
        }.build()
        assertEquals("ok", client.newCall(Request.Builder().url(backend.baseUrl()).build()).execute().body!!.string())
    }

    @Test
    fun streamLinkConfigAndReportsGoToTheBackend() = runBlocking {
        assertTrue(repository.getStreamLink("vtv3").value().data[0].link.endsWith("/live/vtv3.m3u8"))
        assertEquals(listOf("vtv3", "kplus1"), repository.getAppConfig().value().data[0].hotChannel)

        repository.postStreamError("vtv1", "http://x/y.m3u8")
        // The report carries the code, the link and today's date, as the backend records it.
        assertEquals(mapOf("code" to "vtv1", "link" to "http://x/y.m3u8", "date" to today), backend.streamErrors().last())
        repository.sendFeedback("device-1", "góp ý")
        assertEquals("góp ý", backend.feedbacks().last()["feedback"])
        repository.sendFcmInfo("device-1", "token-1")
        // The second argument is recorded under "version", as the backend records it.
        assertEquals(mapOf("deviceToken" to "device-1", "version" to "token-1"), backend.fcmRegistrations().last())
        assertEquals(9, repository.getActiveChannelsFromApi().value().count { it._hasData })
    }

    @Test
    fun aNewReminderKeepsItsLeadTimeInMinutesAndItsTitle() = runBlocking {
        val program = Program(_id = 42, _title = "Thời sự", _channelCode = "vtv1", _date = today, _startTime = "19:00",
            _hasAlarm = 1, _beforeTime = 10, _hasRepeat = 1)
        assertTrue(repository.insertRemind(program).value())
        val row = repository.getAllRemindFromDb().value().single()
        // The lead time is stored unchanged as 10, not converted to another unit.
        assertEquals(10, row.beforeTime)
        assertEquals("Thời sự", repository.getRemindProgramsFlow().value().first().single()._title)
        // The channel name was not in the program, so the reminder flow fills it from the channel
        // table by code.
        assertEquals("VTV1", repository.getRemindProgramsFlow().value().first().single()._channelName)
    }

    @Test
    fun cleaningDropsOldScheduleButKeepsRemindersAndArchives() = runBlocking {
        // Forty days back, far enough to count as old schedule.
        val old = DateUtil.formatDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -40) }.time)
        val dao = db.programDao()
        // Row 1 is plain old schedule, row 2 is old with an alarm, row 3 is an old archive row,
        // and row 4 is from today.
        dao.insertAll(listOf(
            ProgramEntity(1, "a", channelCode = "vtv1", date = old, startTime = "10:00"),
            ProgramEntity(2, "b", channelCode = "vtv1", date = old, startTime = "11:00", hasAlarm = 1),
            ProgramEntity(3, "c", desc = "archive", channelCode = "vtv1", date = old, startTime = "all"),
            ProgramEntity(4, "d", channelCode = "vtv1", date = today, startTime = "10:00")))
        repository.cleanTable()
        // Each id is looked up with getProgramByStartTime; only row 1 must be gone after cleaning.
        assertEquals(listOf(2L, 3L, 4L), listOf(1L, 2L, 3L, 4L).filter { dao.getProgramByStartTime(it) != null })
        // The kept reminder still has its alarm flag set.
        assertFalse(dao.getProgramByStartTime(2)!!.hasAlarm == 0)
    }
}
