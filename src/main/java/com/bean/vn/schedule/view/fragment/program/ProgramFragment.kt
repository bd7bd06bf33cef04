/*
 * Shows one channel's schedule for a selected day, with a calendar, a program list that can be
 * regrouped by subtitle, and a play button. initData puts the channel and day key from the
 * arguments into the shared MainViewModel. setupViews builds the decorators and the adapter and
 * sets the first calendar selection, and bindListeners wires the calendar, swipe gestures,
 * scrolling and the toggle group. A day change goes through updateUiAndGetProgram, which writes
 * dateKey and asks the view model to load; the programsInDate observer then fills the adapter,
 * caches the day's first list in programs, scrolls toward the next alarmable program and decides
 * the play button again. onDestroyView resets the shared channel and program list.
 */
package com.bean.vn.schedule.view.fragment.program

import adapter.ProgramAdapter
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import androidx.core.view.GestureDetectorCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import base.BaseFragment
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.models.Program
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.prolificinteractive.materialcalendarview.CalendarDay
import app.databinding.ProgramFragmentBinding
import decorator.DayDecorator
import decorator.SelectionDecorator
import decorator.TodayDecorator
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import logging.Logger
import app.main.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.util.DateUtil
import app.util.JsonUtil
import java.util.Calendar

class ProgramFragment : BaseFragment(), GestureDetector.OnGestureListener {

    override val layoutId: Int = R.layout.fragment_program

    internal val viewModel: MainViewModel by sharedViewModel()
    private var binding: ProgramFragmentBinding? = null
    /**
     * Keeps the first list delivered for the current day; the toggle group rebuilds both of its
     * views from it, and updateUiAndGetProgram empties it so the next load fills it again.
     */
    private val programs = mutableListOf<Program>()
    private var programAdapter: ProgramAdapter? = null
    private lateinit var selectionDecorator: SelectionDecorator
    private lateinit var todayDecorator: TodayDecorator
    private var currentProgram: Program? = null
    private lateinit var gestureDetector: GestureDetectorCompat

    /**
     * Holds whether initViews allowed the play button; the scroll listener shows the button again
     * only when this is true.
     */
    private var buttonVisible = false

    override fun initData() {
        // A channel argument opens today's schedule; otherwise a program argument supplies the
        // channel, when it carries one, and its own day key.
        if (arguments?.getParcelable<Channel>("channel") != null) {
            viewModel.selectedChannel.value = arguments?.getParcelable("channel")
            viewModel.dateKey.value = DateUtil.getCurrentDate()
        } else {
            currentProgram = arguments?.getParcelable("program")
            currentProgram?.let {
                if (it.channel != null) {
                    viewModel.selectedChannel.value = it.channel
                }
            }
            viewModel.dateKey.value = currentProgram?._date
        }
        Logger.logger.log("initData() ${JsonUtil.instance.toJson(viewModel.selectedChannel.value)}")
        binding = getDataBinding() as ProgramFragmentBinding
        binding?.setViewModel(viewModel)
        binding?.setFragment(this)
        // Each binding value prefers the channel and falls back to the matching program field,
        // which matters while the channel has still to be fetched by loadChannelIfNeeded.
        val channel = viewModel.selectedChannel.value
        binding?.setChannelCode(channel?._code ?: currentProgram?._channelCode)
        binding?.channelName = channel?._name ?: currentProgram?._channelName
        // With no channel loaded the group id falls back to 0.
        binding?.setGroupId(channel?._groupId ?: 0)
        binding?.setChannelAvatar(channel?._avatar ?: currentProgram?.channelAvatar)
        binding?.executePendingBindings()
    }

    override fun setupViews() {
        selectionDecorator = SelectionDecorator(requireContext())
        todayDecorator = TodayDecorator(requireContext())
        binding?.calendarView?.addDecorator(todayDecorator)
        binding?.calendarView?.addDecorator(DayDecorator(requireContext()))
        binding?.calendarView?.addDecorator(selectionDecorator)
        // Before navigating, the shown channel name and the selected channel are written into the
        // tapped program, so the reminder screen receives them in the bundle.
        val adapterListener: (Program) -> Unit = {
            val bundle = Bundle()
            it._channelName = binding?.channelName
            it.channel = viewModel.selectedChannel.value
            bundle.putParcelable("program", it)
            NavHostFragment.findNavController(this).navigate(R.id.action_programFrag_To_remindFrag, bundle)
        }
        programAdapter = ProgramAdapter(adapterListener)

        binding?.programList?.let { listProgram ->
            listProgram.setHasFixedSize(true)
            listProgram.adapter = programAdapter
        }

        // Moves the calendar to the day in dateKey; a key that fails to parse is only printed, and
        // the calendar selection is left unchanged.
        viewModel.dateKey.value?.let {
            try {
                val parsedDate = DateUtil.parseDate(it)
                val calendar = Calendar.getInstance()
                parsedDate.apply {
                    calendar.time = this
                    // Calendar months run 0 to 11 while CalendarDay.from takes 1 to 12, hence the
                    // +1: a parsed day in the third month gives MONTH 2 and CalendarDay month 3.
                    val selDate = CalendarDay.from(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )
                    selectionDecorator.setDate(selDate)
                    binding?.calendarView?.apply {
                        setSelectedDate(selDate)
                        setCurrentDate(selDate)
                        invalidateDecorators()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindListeners() {
        binding?.calendarView?.setOnDateChangedListener { _, date, _ ->
            updateUiAndGetProgram(date)
        }

        // The observer is tied to the fragment's own lifecycle and is removed in onDestroyView.
        viewModel.programsInDate.observe(this) { list ->
            if (this.programs.isEmpty()) {
                this.programs.addAll(list)
            }
            programAdapter?.apply {
                setItems(list)
                notifyDataSetChanged()
            }
            reloadAnimation()
            // The channel may have arrived with this load, so the play button is decided again.
            initViews()
        }

        Glide.with(this).load(
            viewModel.selectedChannel.value?._avatar ?: currentProgram?.channelAvatar
        ).fitCenter().dontAnimate().into(binding?.channelLogo!!)

        // The gesture detector only watches the touches; returning false leaves the list's own
        // scrolling and item clicks working.
        binding?.programList?.setOnTouchListener { view, motionEvent ->
            gestureDetector.onTouchEvent(motionEvent)
            return@setOnTouchListener false
        }
        binding?.programList?.addOnScrollListener(scrollListener)
        // Clicks on the play button are throttled to one per 1000 ms through a shared timestamp
        // holder.
        binding?.fab?.setOnClickListener(
            ThrottledClickListener(
                Ref.LongRef(),
                1000,
                this
            )
        )

        binding?.dayToggleGroup?.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // The list button restores the cached plain list; the other button builds a
                // grouped list from the same cache.
                if (checkedId == R.id.program_frag_btn_list) {
                    viewModel.programsInDate.value = programs
                } else {
                    if (programs.isEmpty()) {
                        return@addOnButtonCheckedListener
                    }

                    // Sorting by subtitle puts equal subtitles next to each other, so one pass can
                    // add a header each time the subtitle changes: subtitles B, A, A sort to A, A,
                    // B and become header A, A, A, header B, B. Null subtitles sort first and fall
                    // under a header with an empty title.
                    val copyPrograms = programs.map { it.copy() }.sortedBy { it._subTitle }
                    Logger.logger.log("getProgramInDate() ${JsonUtil.instance.toJson(copyPrograms)}")

                    var groupTitle = copyPrograms[0]._subTitle ?: ""
                    val programToShow: MutableList<Program> = mutableListOf()
                    val header = Program(_title = copyPrograms[0]._subTitle ?: "", _subTitle = copyPrograms[0]._subTitle ?: "", _isHeader = true)
                    programToShow.add(header)
                    copyPrograms.forEach { program ->
                        if ((program._subTitle ?: "") != groupTitle) {
                            val tempHeader =
                                Program(_title = program._subTitle ?: "", _subTitle = program._subTitle ?: "", _isHeader = true)
                            programToShow.add(tempHeader)
                            groupTitle = program._subTitle ?: ""
                        }
                        // The item's subtitle is blanked; the header row above it carries that
                        // text.
                        program._subTitle = ""
                        programToShow.add(program)
                    }
                    viewModel.programsInDate.value = programToShow
                }
            }
        }
    }

    /**
     * Without a channel, the channel is fetched by the program's channel code, or by an empty code
     * when there is no program; with a channel, the day's programs are requested directly.
     */
    override fun loadChannelIfNeeded() {
        if (viewModel.selectedChannel.value == null) {
            val currentChannelCode = currentProgram?._channelCode ?: ""
            viewModel.getChannelById(currentChannelCode)
        } else {
            viewModel.getProgramInDate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // gestureDetector is lateinit, so it has to be created here, before the list's touch
        // listener can feed it events.
        gestureDetector = GestureDetectorCompat(requireContext(), this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        }
    }

    override fun onDestroyView() {
        // The view model is shared, so the channel, loading flag and program list are reset here;
        // otherwise the next screen using it would see this channel's values.
        viewModel.selectedChannel.value = null
        setBinding(null)
        binding?.setFragment(null)
        binding?.setViewModel(null)
        binding = null
        viewModel.loading.value = false
        viewModel.programsInDate.removeObservers(this)
        viewModel.programsInDate.value = emptyList()
        binding?.programList?.removeOnScrollListener(scrollListener)
        programAdapter = null
        super.onDestroyView()
    }

    /**
     * Scrolls a few rows past the first program with a valid alarm time,
     * now and again once the list's layout animation has ended.
     */
    private fun reloadAnimation() {
        Logger.logger.log("reloadAnimation()")
        // For example, 20 programs with the first valid alarm time at index 17 give 22, which is
        // clamped to 19; with no match or an empty list, no scroll happens.
        viewModel.programsInDate.value?.also { programSources ->
            programSources.firstOrNull { DateUtil.isValidAlarmTime(it) }?.also { program ->
                val index = programSources.indexOf(program)
                var listIndex = index + 5
                if (listIndex >= programSources.size) {
                    listIndex = programSources.size - 1
                }
                Logger.logger.log("reloadAnimation() $listIndex ${program._title}")
                // post queues the scroll behind the pending layout of the new items.
                binding?.programList?.post {
                    binding?.programList?.smoothScrollToPosition(listIndex)
                }
            }
        }

        binding?.programList?.setLayoutAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                Logger.logger.log("onAnimationEnd ${JsonUtil.instance.toJson(animation)}")
                // The listener removes itself first, so the second scroll runs only once per
                // reloadAnimation call.
                binding?.programList?.setLayoutAnimationListener(null)
                viewModel.programsInDate.value?.apply {
                    find { DateUtil.isValidAlarmTime(it) }?.run {
                        val index = indexOf(this)
                        var visibleIndex = index + 5
                        if (visibleIndex >= size) {
                            visibleIndex = size - 1
                        }
                        Logger.logger.log("onAnimationEnd $visibleIndex $_title")
                        binding?.programList?.post {
                            binding?.programList?.smoothScrollToPosition(visibleIndex)
                        }
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
                Logger.logger.log("onAnimationRepeat")
            }

            override fun onAnimationStart(animation: Animation?) {
                Logger.logger.log("onAnimationStart")
            }
        })
    }

    override fun onDown(event: MotionEvent): Boolean {
        Logger.logger.log("onDown()")
        return false
    }

    /**
     * A horizontal swipe moves the selected date one day forward or back.
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        val selectedDate = binding?.calendarView?.selectedDate
        Logger.logger.log("onFling() ${e1?.x} ${e2.x} $selectedDate")
        if (e1 != null) {
            // With no selection, today is the starting day.
            val date = selectedDate ?: CalendarDay.today()
            val startX = e1.x
            val endX = e2.x
            val deltaX = endX - startX
            Logger.logger.log("onFling() $deltaX")
            // A fling counts only past 200 pixels horizontally and 80 pixels per second; a
            // 150-pixel swipe does nothing.
            if (abs(deltaX) > 200 && abs(velocityX) > 80) {
                val progress = binding?.motionLayout?.progress
                // The day changes only while motionLayout sits at progress 0; any other progress,
                // or a missing binding, leaves the day alone.
                if (progress == 0f) {
                    val calendar = Calendar.getInstance()
                    calendar.set(date.year, date.month - 1, date.day)
                    // A swipe to the left is the next day and a swipe to the right the previous
                    // one; Calendar.add rolls over months and years, so the last day of a month
                    // plus one is the first day of the next month.
                    if (endX < startX) {
                        calendar.add(Calendar.DAY_OF_YEAR, 1)
                    } else {
                        calendar.add(Calendar.DAY_OF_YEAR, -1)
                    }
                    val calDate = CalendarDay.from(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )
                    binding?.calendarView?.apply {
                        setSelectedDate(calDate)
                        setCurrentDate(calDate)
                        invalidateDecorators()
                    }
                    updateUiAndGetProgram(calDate)
                }
            }
        }
        // Returning false leaves the event unconsumed.
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        Logger.logger.log("onLongPress()")
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        Logger.logger.log("onScroll()")
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        Logger.logger.log("onShowPress()")
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        Logger.logger.log("onSingleTapUp()")
        return false
    }

    private fun updateUiAndGetProgram(date: CalendarDay) {
        Logger.logger.log("updateUiAndGetProgram() $date")
        date.also { selDate ->
            val calendar = Calendar.getInstance()
            // CalendarDay months are 1-based and Calendar's are 0-based, hence month - 1.
            calendar.set(selDate.year, selDate.month - 1, selDate.day)
            viewModel.dateKey.value = DateUtil.formatDate(calendar.time)
            // Checking the list button puts the toggle back to the plain view for the new day.
            binding?.dayToggleGroup?.check(R.id.program_frag_btn_list)
            // The cache is emptied so the observer stores the new day's first list.
            programs.clear()
            viewModel.getProgramInDate()
            selectionDecorator.setDate(selDate)
            todayDecorator.setDate(selDate)
            binding?.calendarView?.invalidateDecorators()
        }
    }

    // Hides the play button while scrolling down and brings it back when scrolling up.
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // A positive dy means the content moves up as the user scrolls down the list.
            if (dy > 0) {
                if (binding?.fab?.visibility == View.VISIBLE) {
                    binding?.fab?.hide()
                }
            } else if (dy < 0) {
                if (binding?.fab?.visibility != View.VISIBLE && buttonVisible) {
                    binding?.fab?.show()
                }
            }
        }
    }

    // Shows the play button for streaming channels, or for limited channels when the config allows it.
    override fun initViews() {
        // Counter stored under rating_count, 0 when absent.
        val appCount = preferences.getInt("rating_count", 0)
        Logger.logger.log("initViews() appCount $appCount")

        // A missing channel counts as having no stream.
        val hasStream = viewModel.selectedChannel.value?.hasStream ?: false
        if (hasStream) {
            Logger.logger.log("initViews() hasStream")
            buttonVisible = true
            binding?.fab?.visibility = View.VISIBLE
        } else {
            if (viewModel.config.limitChannel.contains(viewModel.selectedChannel.value?._code)) {
                val config = viewModel.config
                val configForce = config.isForce
                // The comparison is strict: a limitCount of 3 needs a count of at least 4.
                val isCountMatch = appCount > config.limitCount

                // A limited channel shows the button only when both the count and isForce pass and
                // the current hour falls inside the window.
                if (isCountMatch && configForce) {
                    val calendar = Calendar.getInstance()
                    val current = calendar.get(Calendar.HOUR_OF_DAY)
                    // Hides the hours outside startTime..endTime: start 8, end 20 hides 21 to 7; a
                    // window across midnight, e.g. start 22, end 6, hides 7 to 21, and equal
                    // bounds hide none.
                    val outOfRange = if (config.startTime < config.endTime) {
                        current < config.startTime || current > config.endTime
                    } else {
                        current < config.startTime && current > config.endTime
                    }
                    if (outOfRange) {
                        Logger.logger.log("initViews() out range")
                        buttonVisible = false
                        binding?.fab?.visibility = View.GONE
                    } else {
                        Logger.logger.log("initViews() fit condition")
                        FirebaseAnalytics.getInstance(requireContext()).logEvent("show_limit_channel", null)
                        buttonVisible = true
                        binding?.fab?.visibility = View.VISIBLE
                    }
                } else {
                    Logger.logger.log("initViews() count less & isForce ${viewModel.config.isForce} $appCount")
                    buttonVisible = false
                    binding?.fab?.visibility = View.GONE
                }
            } else {
                Logger.logger.log("initViews() not in limited list")
                buttonVisible = false
                binding?.fab?.visibility = View.GONE
            }
        }

    }
}
