package com.bean.vn.schedule.models

/** What a Repository call gives back: its data, or the error that stopped it. */
sealed class BaseResult<out T> {
    data class Success<out T>(val data: T) : BaseResult<T>()
    data class Error(val exception: Throwable) : BaseResult<Nothing>() {
        /**
         * Null when the exception carries no message, so callers need a fallback text.
         */
        val message: String? get() = exception.message
    }
}
