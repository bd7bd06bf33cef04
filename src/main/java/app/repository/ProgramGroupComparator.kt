/*
 * Orders programs by their channel's group id. compareValues puts null, meaning no channel, before
 * any id.
 */
package app.repository

import com.bean.vn.schedule.models.Program

class ProgramGroupComparator : Comparator<Program> {
    override fun compare(o1: Program, o2: Program): Int {
        return compareValues(o1.channel?._groupId, o2.channel?._groupId)
    }
}
