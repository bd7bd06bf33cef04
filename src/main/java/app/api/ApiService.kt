/*
 * Declares the backend's endpoints for Retrofit, which builds the implementation. Each suspend
 * function is one HTTP request on a path relative to the base URL, with annotated parameters
 * becoming query or form fields. Each answer comes back wrapped in BaseResponse.
 */
package app.api

import com.bean.vn.schedule.models.AppConfig
import com.bean.vn.schedule.models.BaseResponse
import com.bean.vn.schedule.repository.remote.dto.ArchiveDto
import com.bean.vn.schedule.repository.remote.dto.CategoryDto
import com.bean.vn.schedule.repository.remote.dto.ChannelDto
import com.bean.vn.schedule.repository.remote.dto.GroupDto
import com.bean.vn.schedule.repository.remote.dto.ProgramDto
import com.bean.vn.schedule.repository.remote.dto.StreamLinkDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The backend's calls. Query and form values go out AES-encrypted (EncryptionInterceptor), so
 * every POST is form-encoded; "data" may come back encrypted (DecryptionInterceptor).
 */
interface ApiService {

    /**
     * Nullable return: an empty body yields null here, where the calls below with non-null return
     * types throw instead.
     */
    @GET("groups")
    suspend fun getGroups(): BaseResponse<List<GroupDto>>?

    @GET("channels")
    suspend fun getChannels(): BaseResponse<List<ChannelDto>>?

    @GET("channels/active")
    suspend fun getActiveChannels(@Query("date") date: String): BaseResponse<List<ChannelDto>>

    @GET("programs/live")
    suspend fun getLiveProgram(
        @Query("date") date: String,
        @Query("time") time: String
    ): BaseResponse<List<ProgramDto>>

    /** One channel's programs for one day (dd-MM-yyyy). */
    @GET("programs")
    suspend fun getProgramsByDate(
        @Query("code") code: String,
        @Query("date") date: String
    ): BaseResponse<List<ProgramDto>>

    /**
     * page and limit go out as text, while getArchives takes them as Int; both become query
     * strings. The data list itself may be null.
     */
    @GET("programs/search")
    suspend fun search(
        @Query("key") key: String,
        @Query("page") page: String,
        @Query("limit") limit: String
    ): BaseResponse<List<ProgramDto>?>

    @GET("archives/categories")
    suspend fun getArchiveChannel(@Query("code") code: String): BaseResponse<List<CategoryDto>>

    /**
     * page and limit are sent as numbers; a null data list is allowed.
     */
    @GET("archives")
    suspend fun getArchives(
        @Query("code") code: String,
        @Query("category") category: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): BaseResponse<List<ArchiveDto>?>

    @GET("stream/link")
    suspend fun getStreamLink(@Query("code") code: String): BaseResponse<List<StreamLinkDto>>

    /**
     * Retrofit requires FormUrlEncoded on any method with Field parameters.
     */
    @FormUrlEncoded
    @POST("stream/error")
    suspend fun postStreamError(
        @Field("code") code: String,
        @Field("link") link: String,
        @Field("date") date: String
    ): BaseResponse<Boolean>

    @FormUrlEncoded
    @POST("fcm")
    suspend fun sendFcmInfo(
        @Field("deviceToken") deviceToken: String,
        @Field("version") version: String
    ): BaseResponse<String>

    /**
     * The config comes back as a list of AppConfig entries.
     */
    @GET("config")
    suspend fun getAppConfig(): BaseResponse<List<AppConfig>>

    /**
     * Any as the data type accepts whatever data the backend returns.
     */
    @FormUrlEncoded
    @POST("feedback")
    suspend fun sendFeedback(
        @Field("email") email: String,
        @Field("feedback") feedback: String
    ): BaseResponse<Any>
}
