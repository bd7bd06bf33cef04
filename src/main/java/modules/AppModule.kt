/*
 * Koin module for the app's local singletons: the shared preferences file, the Room database, the
 * alarm scheduler, and the repository built from them.
 */
package modules

import android.content.Context
import androidx.room.Room
import app.repository.Repository
import app.util.AlarmScheduler
import com.bean.vn.schedule.repository.local.db.TVScheduleDb
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {
    /** The one preferences file that every screen, the repository and the reminders share. */
    const val PREFS_NAME = "tv_schedule"

    fun create(): Module = module {
        single { androidContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
        single { Room.databaseBuilder(androidContext(), TVScheduleDb::class.java, "tv_schedule.db").build() }
        single { AlarmScheduler(androidContext()) }
        // Each get() is resolved by type; RepositoryTest builds the same object from the
        // ApiService, the database and the preferences, so RetrofitModule must be loaded alongside
        // this module.
        single { Repository(get(), get(), get()) }
    }
}
