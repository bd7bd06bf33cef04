package app.config

/** The key shared with the backend; AesCipher uses its MD5 as the AES-128 key. */
object Secrets {
    /**
     * Built from the UTF-8 bytes of this exact string. A different key leaves titles that are
     * already stored unreadable.
     */
    val ID_KEY: ByteArray = "vn.schedule.api".toByteArray(Charsets.UTF_8)
}
