/*
 * Sets the User-Agent header on each outgoing request through an OkHttp interceptor. The header
 * uses the JVM "http.agent" property when it is non-empty, and otherwise is built as "model;
 * release; display; language-country". Any exception other than IOException sends the original
 * request without the header.
 */
package com.privetec.sdk.core.networking.interceptor

import android.os.Build
import android.text.TextUtils
import com.privetec.sdk.core.networking.checkAndProceed
import com.privetec.sdk.combo.utils.printStackTrace
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

internal class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            checkAndProceed(
                chain,
                chain.request()
                    .newBuilder()
                    .header("User-Agent", getCurrentUserAgent())
                    .build()
            )
        } catch (e: IOException) {
            // Network I/O failures propagate unchanged instead of falling through to the retry
            // below.
            throw e
        } catch (e: Exception) {
            // The request is proceeded a second time, unmodified, so a failure while building the
            // header does not block the call.
            chain.proceed(chain.request())
        }
    }

    private fun getCurrentUserAgent(): String {
        return "${getSystemUserAgent()}"
    }

    private fun getSystemUserAgent(): String {
        try {
            val property = System.getProperty("http.agent")
            // A null or empty property falls through to the device-built string.
            if (!TextUtils.isEmpty(property)) {
                return property
            }
        } catch (e: Throwable) {
            printStackTrace { e }
        }
        val sb = StringBuilder()
        try {
            // Add the Android model name
            val model = Build.MODEL
            if (model.isNotEmpty()) {
                sb.append(model)
            }
            sb.append("; ")
            // Add version
            val version = Build.VERSION.RELEASE
            if (version.isNotEmpty()) {
                sb.append(version)
            } else {
                // The placeholder keeps the release field non-empty between the separators.
                sb.append("1.0")
            }
            sb.append("; ")
            // Add the Android build ID
            val id = Build.DISPLAY
            if (id.isNotEmpty()) {
                when {
                    // A 60-character display ID becomes its first 48 characters plus "...", which
                    // is 51 characters.
                    id.length > 48 -> {
                        sb.append(id.substring(0, 48))
                        sb.append("...")
                    }
                    else -> sb.append(id)
                }
            }
            sb.append("; ")
            val locale = Locale.getDefault()
            val language = locale.language
            // For an English US locale this produces "en-us", and an empty country leaves "en-".
            sb.append(language.lowercase())
            val country = locale.country
            sb.append("-")
            sb.append(country.lowercase())
        } catch (e: Throwable) {
            printStackTrace { e }
        }

        // Only the built string is filtered, so the "http.agent" value is returned as is.
        return filterNonAsciiString(sb.toString())
    }

    private fun filterNonAsciiString(input: String): String {
        val output = StringBuilder()
        for (i in input.indices) {
            val sub = input[i]
            // Keeps printable ASCII from space to tilde, so "Café" becomes "Caf".
            if (sub in ' '..'~') {
                output.append(input[i])
            }
        }
        return output.toString()
    }
}
