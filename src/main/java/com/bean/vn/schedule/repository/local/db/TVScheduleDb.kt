/*
 * Abstract Room database base that hands out one data access object each for channels, groups and
 * programs.
 */
package com.bean.vn.schedule.repository.local.db

import androidx.room.RoomDatabase
import app.db.dao.ChannelDao
import app.db.dao.GroupDao
import app.db.dao.ProgramDao

abstract class TVScheduleDb: RoomDatabase() {

    companion object {}

    abstract fun channelDao(): ChannelDao
    abstract fun groupDao(): GroupDao
    abstract fun programDao(): ProgramDao
}
