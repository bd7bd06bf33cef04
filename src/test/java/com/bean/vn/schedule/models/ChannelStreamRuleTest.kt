/*
 * Checks two pure rules without any UI. One is Channel.hasStream across group ids, codes and desc
 * values. The other is DateUtil.getReminderOptions for programs at different distances from now.
 * Koin is stopped after each test.
 */
package com.bean.vn.schedule.models

import app.util.DateUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The rules that decide whether a channel gets a play button and which lead times a reminder offers. */
@RunWith(RobolectricTestRunner::class)
class ChannelStreamRuleTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Builds a channel from only the fields the rule reads; the code defaults to "x" and the desc
     * to null.
     */
    private fun channel(groupId: Int, code: String = "x", desc: String? = null) =
        Channel(_code = code, _groupId = groupId, _desc = desc)

    @Test
    fun hasStreamFollowsGroupAndDesc() {
        assertTrue(channel(2).hasStream)
        assertTrue(channel(4).hasStream)
        // The same m3u8 desc gives no stream in group 5 but a stream in group 11, so the desc
        // alone does not decide the result.
        assertFalse(channel(5, desc = "http://a/b.m3u8").hasStream)
        assertFalse(channel(8).hasStream)
        assertTrue(channel(6).hasStream)
        assertFalse(channel(9, desc = "no").hasStream)
        // In group 1 the result depends on the channel code.
        assertTrue(channel(1, code = "aaa1").hasStream)
        assertFalse(channel(1, code = "vtv1").hasStream)
        assertTrue(channel(11, desc = "http://a/b.m3u8").hasStream)
        assertFalse(channel(11, desc = "api").hasStream)
    }

    @Test
    fun reminderOptionsStopAtTheStartTimeAndAtThirtyMinutes() {
        // The start time is cut to the minute, so a program 12 minutes ahead can be up to 59 s
        // closer than that.
        fun startingIn(minutes: Int): Program {
            val at = Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) }.time
            return Program(
                _title = "t",
                _date = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(at),
                _startTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(at)
            )
        }
        // Options go up in steps of 5 and stop before the start time. At 12 minutes ahead, 15
        // would fall after the start, which leaves 0, 5 and 10.
        assertEquals(listOf("0 phút", "5 phút", "10 phút"), DateUtil.getReminderOptions(startingIn(12)))
        // At 180 minutes ahead the 30-minute cap applies: 0 to 30 in steps of 5 gives 7 options.
        assertEquals(7, DateUtil.getReminderOptions(startingIn(180)).size)
        assertEquals("30 phút", DateUtil.getReminderOptions(startingIn(180)).last())
    }
}
