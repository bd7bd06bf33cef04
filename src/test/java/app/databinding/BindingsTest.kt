/*
 * Robolectric tests that inflate real layouts through DataBindingUtil and check their bindings.
 * One table-driven test covers every layout with its generated class, its variables and a text it
 * must show. The remaining tests cover a reminder row whose repeat index has no label, and a
 * channel item whose colours, name and button visibility follow its channel. View models come from
 * the Koin container that the test application starts, and that container is stopped after each
 * test.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.main.MainViewModel
import app.play.PlayViewModel
import com.bean.vn.schedule.BR
import com.bean.vn.schedule.R
import com.bean.vn.schedule.TestBackend
import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.models.Category
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.view.dialog.remind.RemindDialog
import dialog.ConfirmPresenter
import feedback.ChannelActionHandler
import live.LiveStatusViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Data binding at run time: the layouts, the mapper, BR and the binding classes together. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    init {
        // Reads the shared test server once, so it exists before the application's Koin container
        // creates the network clients.
        TestBackend.server
    }

    /**
     * The app theme is applied so that theme attributes used in the layouts resolve during
     * inflation.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @After
    fun tearDown() = stopKoin()

    /**
     * Inflates with no parent and without attaching; the generic cast is unchecked, so a wrong T
     * only fails when it is used.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int): T =
        DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false)

    /**
     * Collects depth-first the text of every TextView under the view; non-text leaves add nothing.
     * Example: a layout holding TextView "a" and a FrameLayout with TextView "b" gives ["a", "b"].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun everyLayoutInflatesIntoItsBindingClassWithItsVariablesBound() {
        // The feedback text is set before binding so that the fragment_feedback row can check that
        // this text is shown.
        val main = GlobalContext.get().get<MainViewModel>().apply { feedbackText.value = "Góp ý hay" }
        val channel = Channel(_name = "VTV3", _code = "vtv3", _desc = "api", _groupId = 1)
        val program = Program(_title = "Thời sự", _subTitle = "Tin tức", _channelCode = "vtv1", _date = "01-01-2024",
            _startTime = "19:00", _endTime = "19:45", _channelName = "VTV1", channel = channel)
        val archive = Archive(videoId = "a1", title = "Bản tin trưa", date = "01-01-2024", duration = "30:00")
        val presenter = object : ConfirmPresenter {
            override fun onButton1Click() {}
            override fun onButton2Click() {}
            override fun onButton3Click() {}
        }
        // layout, its binding class, its variables (BR id to value), a text the bound views show
        val table = listOf(
            Row(R.layout.activity_main, ActivityMainBindingImpl::class.java, mapOf(BR.viewModel to main)),
            Row(R.layout.layout_progress, ProgressItemBindingImpl::class.java, mapOf(BR.showProgress to true)),
            Row(R.layout.layout_empty, LayoutEmptyBindingImpl::class.java, mapOf(BR.showEmpty to true)),
            Row(R.layout.fragment_channel, ChannelFragmentBindingImpl::class.java, mapOf(BR.viewModel to main)),
            Row(R.layout.item_channel, ChannelItemBindingImpl::class.java, mapOf(BR.channel to channel), "VTV3"),
            Row(R.layout.item_header, ChannelRowBindingImpl::class.java, mapOf(BR.channel to channel, BR.position to 3), "VTV3"),
            Row(R.layout.fragment_hot_channel, HotChannelBinding::class.java, mapOf(BR.channel to channel)),
            Row(R.layout.fragment_play, PlayFragmentBinding::class.java,
                mapOf(BR.channel to channel, BR.viewModel to GlobalContext.get().get<PlayViewModel>()), "VTV3"),
            Row(R.layout.fragment_archives, ArchiveFragmentBindingImpl::class.java, mapOf(BR.archive to archive)),
            Row(R.layout.item_archive, ArchiveItemBindingImpl::class.java, mapOf(BR.archive to archive), "Bản tin trưa"),
            Row(R.layout.item_category, CategoryItemBindingImpl::class.java,
                mapOf(BR.category to Category("Thời sự 19h", listOf(archive))), "Thời sự 19h"),
            Row(R.layout.item_video, ItemVideoBindingImpl::class.java, mapOf(BR.archive to archive), "30:00"),
            Row(R.layout.fragment_program, ProgramBinding::class.java, mapOf(BR.viewModel to main, BR.channelName to "VTV1",
                BR.channelCode to "vtv1", BR.groupId to 0, BR.channelAvatar to ""), "VTV1"),
            Row(R.layout.fragment_schedule, ProgramListBindingImpl::class.java, mapOf(BR.viewModel to main)),
            Row(R.layout.fragment_live, ScheduleListBinding::class.java, mapOf(BR.viewModel to main)),
            Row(R.layout.item_live, LiveItemBinding::class.java, mapOf(BR.program to program), "Thời sự"),
            Row(R.layout.item_search, ProgramItemBinding2::class.java, mapOf(BR.program to program), "Thời sự"),
            Row(R.layout.item_remind, RemindItemBinding::class.java,
                mapOf(BR.program to program, BR.genres to listOf("Một lần", "Hằng ngày")), "Thời sự"),
            Row(R.layout.item_program, ProgramAlarmBinding::class.java, mapOf(BR.program to program), "19:00"),
            Row(R.layout.item_program_title, ProgramItemBindingImpl::class.java, mapOf(BR.program to program), "Thời sự"),
            Row(R.layout.fragment_remind, RemindBindingImpl::class.java,
                mapOf(BR.remindDialog to RemindDialog(), BR.viewModel to main, BR.program to program), "Thời sự"),
            Row(R.layout.fragment_feedback, SearchFormBinding::class.java,
                mapOf(BR.handler to ChannelActionHandler(), BR.channelViewModel to main), "Góp ý hay"),
            Row(R.layout.fragment_search, SearchFragmentBindingImpl::class.java, mapOf(BR.viewModel to main)),
            Row(R.layout.dialog_confirm, DialogConfirmBindingImpl::class.java, mapOf(BR.presenter to presenter)),
            Row(R.layout.layout_live_status, LiveStatusBindingImpl::class.java,
                mapOf(BR.liveStatus to true, BR.liveStatusViewModel to LiveStatusViewModel())),
        )
        // Every layout appears once: 25 rows and 25 distinct layout ids, so a duplicated row would
        // drop the set size below 25.
        assertEquals(25, table.map { it.layout }.toSet().size)
        for (row in table) {
            // The resource entry name is used only to label assertion messages.
            val name = context.resources.getResourceEntryName(row.layout)
            val binding = inflate<ViewDataBinding>(row.layout)
            // An exact class match, so inflating into a different generated class for the layout
            // fails here.
            assertEquals(name, row.type, binding.javaClass)
            // setVariable returns false when the layout declares no such variable, so a renamed or
            // removed variable fails with its BR id.
            row.variables.forEach { (id, value) -> assertTrue("$name: variable $id", binding.setVariable(id, value)) }
            binding.executePendingBindings()
            // After executePendingBindings nothing may still be pending; a binding that schedules
            // more work would fail here.
            assertTrue(name, !binding.hasPendingBindings())
            // A substring match over every text in the tree, so the expected text may sit inside a
            // longer label.
            row.shows?.let { text -> assertTrue("$name shows $text: ${texts(binding.root)}", texts(binding.root).any { text in it }) }
        }
    }

    /**
     * One table row: layout id, expected binding class, BR id to value pairs, and an optional text
     * that must appear once bound.
     */
    private class Row(val layout: Int, val type: Class<*>, val variables: Map<Int, Any>, val shows: String? = null)

    @Test
    fun aReminderRowWhoseRepeatHasNoLabelShowsNone() {
        val binding = inflate<RemindItemBinding>(R.layout.item_remind)
        /**
         * Only two repeat labels are given, so the repeat value 3 below points past the end of the
         * list.
         */
        binding.setGenres(listOf("Một lần", "Hằng ngày"))
        binding.setProgram(Program(_title = "Thời sự", _date = "01-01-2024", _startTime = "19:00", _hasRepeat = 3))
        binding.executePendingBindings()
        /**
         * The missing label is shown as null after the layout's prefix, instead of the inflation
         * throwing.
         */
        assertEquals("Lặp lại: null", binding.repeatView.text.toString())
    }

    @Test
    fun theChannelItemBindsNameLikeTintAndThePlayButtonRule() {
        val binding = inflate<AbstractChannelItemBinding>(R.layout.item_channel)
        // The tint is read from the like icon's tint list default colour, which is the colour the
        // binding set.
        fun tint() = binding.likeIcon.imageTintList!!.defaultColor
        fun color(res: Int) = ContextCompat.getColor(context, res)

        val channel = Channel(_name = "HTV7", _code = "htv7", _groupId = 3, _hasLike = 1)
        binding.setChannel(channel)
        binding.executePendingBindings()
        assertEquals("HTV7", binding.name.text.toString())
        // hasLike 1 gives red_700; below, hasLike 0 gives grey_400.
        assertEquals(color(R.color.red_700), tint())
        assertEquals(View.VISIBLE, binding.streamButton.visibility)
        assertEquals(View.GONE, binding.groupIcon.visibility)

        // the item follows the channel's own changes
        channel.hasLike = 0
        // These fields change without calling setChannel again; the next executePendingBindings
        // must still pick them up, so Channel has to notify its bound views.
        channel.name = "HTV 7"
        binding.executePendingBindings()
        assertEquals(color(R.color.grey_400), tint())
        assertEquals("HTV 7", binding.name.text.toString())

        // no play button for K+ (group 5), a VTV code without the marker, a radio whose desc is "no"
        for (other in listOf(Channel(_code = "kplus1", _groupId = 5), Channel(_code = "vtv1", _groupId = 1),
                Channel(_code = "vovgt", _groupId = 9, _desc = "no"))) {
            // The same binding is reused for each channel, so each case also checks that the
            // previous one's visibility is replaced.
            binding.setChannel(other)
            binding.executePendingBindings()
            assertEquals(other.code, View.GONE, binding.streamButton.visibility)
        }
        // The last channel bound in the loop is in group 9, where the group icon is visible,
        // unlike the group 3 channel above.
        assertEquals(View.VISIBLE, binding.groupIcon.visibility)
        binding.setChannel(Channel(_code = "vov1", _groupId = 9))
        binding.executePendingBindings()
        // A group 9 channel whose desc is not "no" gets the play button back.
        assertEquals(View.VISIBLE, binding.streamButton.visibility)
    }
}
