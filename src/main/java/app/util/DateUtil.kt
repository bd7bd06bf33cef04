/*
 * Date helpers built on Calendar and the "dd-MM-yyyy" pattern used for program dates.
 * isValidAlarmTime and getReminderOptions each rebuild a program's start moment from its date and
 * "HH:mm" start time in the default time zone, then compare it with the current time. formatDate,
 * getCurrentDate and parseDate convert between Date and that pattern.
 */
package app.util

import logging.Logger
import com.bean.vn.schedule.models.Program
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    @JvmStatic
    fun isValidAlarmTime(program: Program): Boolean {
        return try {
            val day = program.date.split("-")
            val hours = program.startTime.split(":")
            val calendar = Calendar.getInstance()
            calendar[Calendar.DAY_OF_MONTH] = day[0].toInt()
            calendar[Calendar.MONTH] = day[1].toInt() - 1
            calendar[Calendar.YEAR] = day[2].toInt()
            calendar[Calendar.HOUR_OF_DAY] = hours[0].toInt()
            calendar[Calendar.MINUTE] = hours[1].toInt()
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            Logger.instance.log("dateTimeToMillis: ${calendar.timeInMillis} ${System.currentTimeMillis()}")
            val alarmTime = calendar.timeInMillis - 5 * 60 * 1000 // 5 minutes before start time
            // True only when at least the 5-minute minimum lead still lies ahead. A parse failure
            // goes to the catch and yields true.
            alarmTime > System.currentTimeMillis()
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    @JvmStatic
    fun getCurrentDate(): String {
        val date = Date()
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        return dateFormat.format(date)
    }

    @JvmStatic
    fun getReminderOptions(program: Program): List<String> {
        val options = mutableListOf<String>()
        try {
            val day = program.date.split("-")
            val hours = program.startTime.split(":")
            val calendar = Calendar.getInstance()
            calendar[Calendar.DAY_OF_MONTH] = day[0].toInt()
            calendar[Calendar.MONTH] = day[1].toInt() - 1
            calendar[Calendar.YEAR] = day[2].toInt()
            calendar[Calendar.HOUR_OF_DAY] = hours[0].toInt()
            calendar[Calendar.MINUTE] = hours[1].toInt()
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            Logger.instance.log("dateTimeToMillis: ${calendar.timeInMillis} ${System.currentTimeMillis()}")
            // Integer division floors to whole 5-minute steps. Example: a start 17 minutes away
            // gives 3, so the options are 0, 5, 10 and 15 minutes. A start already past gives a
            // negative value and an empty list.
            val diff = (calendar.timeInMillis - System.currentTimeMillis()) / (5 * 60 * 1000) // 5 minutes
            // Caps the list at seven entries, so the longest option is 30 minutes.
            val max = if (diff > 6) 6 else diff
            for (i in 0..max) {
                options.add("${i * 5} phút") // minutes
            }
        } catch (e: Exception) {
            // On a parse error the method returns whatever was added before the failure, which is
            // normally nothing.
            e.printStackTrace()
        }
        return options
    }

    @JvmStatic
    fun formatDate(date: Date): String {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        return dateFormat.format(date)
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(dateString: String): Date? {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        // Returns the parsed Date, or throws ParseException when the start of the text does not
        // match the pattern.
        return dateFormat.parse(dateString)
    }

    @JvmStatic
    fun getEndOfMonthMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, 1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Counted from the first day of next month, so the result is the last day of next month at
        // the current time of day. Example: 15 January 10:00 gives 28 or 29 February 10:00.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return calendar.timeInMillis
    }
}
