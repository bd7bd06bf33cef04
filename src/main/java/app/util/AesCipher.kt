/*
 * Encrypts and decrypts strings and byte arrays with AES in ECB mode with PKCS5 padding. The key
 * is the MD5 digest of a fixed byte array from Secrets. The string calls wrap the byte calls:
 * encryptString goes from UTF-8 bytes through encrypt to Base64 text, and decryptString reverses
 * those steps. Each public method returns its input unchanged when any step fails, so a caller
 * cannot tell a failure from a pass-through.
 */
package app.util

import android.util.Base64
import app.config.Secrets
import java.nio.charset.Charset
import java.security.Key
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipher {

    private val keyBytes: ByteArray = Secrets.ID_KEY

    /**
     * The 16-byte MD5 digest serves as a 128-bit AES key. A new key object is built on every call.
     */
    private fun createSecretKey(): Key = try {
        MessageDigest.getInstance("MD5").let {
            val hash = it.digest(keyBytes)
            SecretKeySpec(hash, "AES")
        }
    } catch (e: NoSuchAlgorithmException) {
        throw Error("failed to get encryption key", e)
    }

    fun decryptString(message: String): String {
        return try {
            val encrypted = message.toByteArray(Charset.forName("ISO-8859-1"))
            val bytes = Base64.decode(encrypted, Base64.DEFAULT)
            val decrypted = decrypt(bytes)
            String(decrypted, Charset.forName("UTF-8"))
        } catch (e: Exception) {
            // Returns the original text when it is not Base64 or not valid ciphertext under this
            // key.
            message
        }
    }

    fun decrypt(encrypted: ByteArray): ByteArray = try {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, createSecretKey())
        cipher.doFinal(encrypted)
    } catch (ignored: Exception) {
        encrypted
    }

    fun encryptString(message: String): String = try {
        val bytes = message.toByteArray(Charset.forName("UTF-8"))
        val encrypted = encrypt(bytes)
        val b64Bytes = Base64.encode(encrypted, Base64.DEFAULT)
        String(b64Bytes, Charset.forName("ISO-8859-1"))
    } catch (e: Exception) {
        message
    }

    fun encrypt(text: ByteArray): ByteArray = try {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, createSecretKey())
        cipher.doFinal(text)
    } catch (ignored: Exception) {
        text
    }

}
