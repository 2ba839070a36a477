/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, moving between plain
 * UTF-8 text and Base64 ciphertext. The public encrypt and decrypt methods wrap the private okio
 * pipelines, which write through a cipher sink into a Buffer. Each call builds a new Cipher from a
 * key and IV derived from the constructor strings. The companion functions create a new instance
 * for every call, using default secrets unless others are passed.
 */
package com.privetec.sdk.core.utils

import com.privetec.sdk.combo.utils.printStackTrace
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okio.Buffer
import okio.ByteString.Companion.decodeBase64
import okio.buffer
import okio.cipherSink

class AESEncryptUtil(
    private val secretKey: String,
    private val secretIv: String
) {
    private val charsetUtf8: Charset = Charsets.UTF_8

    /**
     * The Base64 input is decoded and passed through the decrypt cipher. If the Base64 is invalid,
     * decodeBase64 returns null and nothing is written to the cipher.
     */
    private fun decryptAes(secretContent: String): String {
        val sink = Buffer()
        // The final block is produced and its padding checked only when use closes the cipher
        // sink. The sink must therefore be read after this block, not inside it.
        sink.cipherSink(getDecryptCipher()).buffer().use { aesSink ->
            secretContent.decodeBase64()?.let { aesSink.write(it) }
            aesSink.flush()
        }
        return sink.readString(charsetUtf8)
    }

    /**
     * Output length follows PKCS5 padding. For example, "hi" (2 bytes) pads to one 16-byte block,
     * which Base64 encodes to 24 characters.
     */
    private fun encryptAes(plainContent: String): String {
        val sink = Buffer()
        sink.cipherSink(getEncryptCipher()).buffer().use { aesSink ->
            aesSink.write(plainContent.toByteArray(charsetUtf8))
            aesSink.flush()
        }
        return sink.readByteString().base64()
    }

    /**
     * A new Cipher is created for each operation because a Cipher instance keeps state.
     */
    private fun getDecryptCipher(): Cipher {
        return Cipher.getInstance(ALGORITHM_CBC_PKCS5).apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(getKeyBytes(), ALGORITHM), IvParameterSpec(getIvBytes()))
        }
    }

    private fun getEncryptCipher(): Cipher {
        return Cipher.getInstance(ALGORITHM_CBC_PKCS5).apply {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(getKeyBytes(), ALGORITHM), IvParameterSpec(getIvBytes()))
        }
    }

    /**
     * The IV uses the first 16 characters of secretIv.md5(). If md5 returns null, the raw secretIv
     * is used instead. In that case its UTF-8 bytes must number exactly 16, or init throws.
     */
    private fun getIvBytes(): ByteArray {
        return ((secretIv.md5()?.substring(0, 16)) ?: secretIv).toByteArray(charsetUtf8)
    }

    /**
     * The key is derived in the same way. If md5 returns null, the raw secretKey must encode to
     * 16, 24 or 32 bytes, or init throws.
     */
    private fun getKeyBytes(): ByteArray {
        return ((secretKey.md5()?.substring(0, 16)) ?: secretKey).toByteArray(charsetUtf8)
    }

    /**
     * Any failure, such as bad padding or a wrong key, is printed and returned as an empty string.
     * An empty result can therefore also mean the decryption failed.
     */
    fun decrypt(secretContent: String): String {
        return try {
            decryptAes(secretContent)
        } catch (e: Exception) {
            printStackTrace { e }
            ""
        }
    }

    /**
     * Failures are handled as in decrypt: they are printed and an empty string is returned.
     */
    fun encrypt(plainContent: String): String {
        return try {
            encryptAes(plainContent)
        } catch (e: Exception) {
            printStackTrace { e }
            ""
        }
    }

    companion object {
        private const val ALGORITHM = "AES"
        private const val ALGORITHM_CBC_PKCS5 = "AES/CBC/PKCS5Padding"
        private const val defaultKey = "AES_KEY_PLACEHOLDER"
        private const val defaultIv = "AES_IV_PLACEHOLDER"

        /**
         * Builds a new instance for each call. Ciphertext produced by encryptBase64 only decrypts
         * here when the same key and iv are passed.
         */
        fun decryptBase64(
            secretContent: String,
            key: String = defaultKey,
            iv: String = defaultIv
        ) : String {
            return AESEncryptUtil(key, iv).decrypt(secretContent)
        }

        fun encryptBase64(
            plainContent: String,
            key: String = defaultKey,
            iv: String = defaultIv
        ) : String {
            return AESEncryptUtil(key, iv).encrypt(plainContent)
        }
    }
}
