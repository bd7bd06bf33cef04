/*
 * Encrypts outgoing request parameters with AesCipher before they go on down the chain. For a
 * POST, each form field value is encrypted under the same name in a new form body; for a GET, each
 * query parameter value is replaced in the URL. Other methods, and requests whose rewriting
 * throws, are sent as they came.
 */
package com.bean.vn.schedule.repository.remote

import androidx.annotation.Keep
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import app.util.AesCipher
import app.util.JsonUtil
import timber.log.Timber
import java.io.IOException

@Keep
class EncryptionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Timber.d("===============ENCRYPTING REQUEST===============")
        var request = chain.request()

        try {
            if (request.method == "POST") {
                // A POST whose body isn't a FormBody fails this cast, and the catch sends the
                // request on unchanged.
                val formBody = request.body as FormBody
                val builder = FormBody.Builder()
                for (i in 0 until formBody.size) {
                    val value = formBody.value(i)
                    builder.add(formBody.name(i), AesCipher.encryptString(value))
                }
                Timber.d(JsonUtil.getInstance().toJson(builder))

                // Content-Type is copied from the original form, while the body becomes the form
                // of encrypted values.
                request = request.newBuilder()
                    .header(
                        "Content-Type",
                        formBody.contentType().toString()
                    )
                    .header(
                        "Content-Length",
                        formBody.contentLength().toString()
                    )
                    .method(request.method, builder.build())
                    .build()
                return chain.proceed(request)
            }
            if (request.method == "GET") {
                // Replace every query parameter value with its encrypted form
                val httpUrl = request.url
                val urlBuilder = httpUrl.newBuilder()
                // Works through the original URL by index, so each name's old value is removed
                // from the builder before its encrypted value is added.
                for (i in 0 until httpUrl.querySize) {
                    val name = httpUrl.queryParameterName(i)
                    urlBuilder.removeAllQueryParameters(name)
                    val value = httpUrl.queryParameterValue(i) ?: ""
                    urlBuilder.addQueryParameter(name, AesCipher.encryptString(value))
                }
                request = request.newBuilder()
                    .url(urlBuilder.build())
                    .method(request.method, null)
                    .build()
                return chain.proceed(request)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return chain.proceed(request)
    }
}
