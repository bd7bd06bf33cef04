/*
 * Koin module for the network stack: one OkHttp client, one Gson, one Retrofit bound to both, and
 * the ApiService that Retrofit generates.
 */
package modules

import app.api.ApiService
import com.bean.vn.schedule.R
import com.bean.vn.schedule.repository.remote.DecryptionInterceptor
import com.bean.vn.schedule.repository.remote.EncryptionInterceptor
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitModule {
    fun create(): Module = module {
        single {
            // Application interceptors run in the order they are added, so EncryptionInterceptor
            // sees each request first and DecryptionInterceptor sees each response first.
            OkHttpClient.Builder()
                .addInterceptor(EncryptionInterceptor())
                .addInterceptor(DecryptionInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }
        single { Gson() }
        single {
            // The base URL is read from a string resource, so a build or test can point it at
            // another server without code changes.
            Retrofit.Builder()
                .baseUrl(androidContext().getString(R.string.base_url))
                .client(get())
                .addConverterFactory(GsonConverterFactory.create(get()))
                .build()
        }
        // Typed as ApiService so that callers resolve it by the interface, not by Retrofit.
        single<ApiService> { get<Retrofit>().create(ApiService::class.java) }
    }
}
