package com.bean.vn.schedule

import backend.Backend
import java.nio.file.Paths

/** The backend's stand-in (stubs/backend), started once on the port that R.string.base_url names. */
object TestBackend {
    val server: Backend by lazy { Backend.start(8765, Paths.get("stubs/backend/data")) }

    fun requestsTo(path: String) = server.requests().count { it.substringBefore('?') == path }
}
