/*
 * Rewrites successful responses: the JSON body's "data" string is decrypted with AesCipher and
 * stored back as a JSON array. The rebuilt JSON becomes the new body, typed with the original
 * Content-Type, or application/json when that header is empty. Unsuccessful responses, and bodies
 * that fail to parse as a JSON object, are passed on unchanged.
 */
package com.bean.vn.schedule.repository.remote

import android.text.TextUtils
import androidx.annotation.Keep
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONObject
import app.util.AesCipher
import timber.log.Timber
import java.io.IOException

@Keep
class DecryptionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Timber.d("===============DECRYPTING RESPONSE===============")
        val originalResponse = chain.proceed(chain.request())
        try {
            // Only 2xx responses are rewritten; any other status falls through to the return at
            // the end.
            if (originalResponse.isSuccessful) {
                val newResponse = originalResponse.newBuilder()
                var mediaType: String? =
                    originalResponse.header("Content-Type")
                mediaType =
                    if (TextUtils.isEmpty(mediaType)) "application/json" else mediaType
                // A peeked copy, so the original body is still unread when it is returned below.
                val responseString = originalResponse.peekBody(Long.MAX_VALUE).string()
                // A body that isn't a JSON object throws here, and the outer catch hands back the
                // original response.
                val jsonObject = JSONObject(responseString ?: "")
                try {
                    // The decrypted text must parse as a JSON array; if "data" is missing, or
                    // decryption or parsing fails, the object keeps its encrypted field and is
                    // still re-serialized below.
                    val encryptedBody = jsonObject.getString("data")
                    val decryptedBody = AesCipher.decryptString(encryptedBody)
                    jsonObject.put("data", JSONArray(decryptedBody))
                    Timber.d("Response string => %s", responseString)
                    Timber.d("Decrypted body => %s", decryptedBody)
                } catch (cause: Exception) {
                    cause.printStackTrace()
                }
                val finalRespon = jsonObject.toString().replace("\\\"", "\"")
                Timber.d("Final object $finalRespon")
                val dataResponse = jsonObject.toString()
                newResponse.body(
                    dataResponse.toResponseBody(
                        if (mediaType != null) mediaType.toMediaTypeOrNull() else null)
                )
                // The peek read the original body to its end; it is closed as the new one replaces it.
                originalResponse.close()
                return newResponse.build()
            }
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
            e.printStackTrace()
        }

        return originalResponse
    }
}
