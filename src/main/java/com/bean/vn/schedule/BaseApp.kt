/*
 * Sets up the application process: it enables multidex before anything else runs, then starts Koin
 * with the app, Retrofit and view-model modules so their bindings can be injected.
 */
package com.bean.vn.schedule

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import modules.AppModule
import modules.RetrofitModule
import modules.ViewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class BaseApp : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here, right after the base context is attached, lets classes in secondary dex
        // files load before onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@BaseApp)
            modules(
                listOf(
                    AppModule.create(),
                    RetrofitModule.create(),
                    ViewModelModule.create()
                )
            )
        }
    }

}
