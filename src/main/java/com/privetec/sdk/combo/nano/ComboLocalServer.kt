/*
 * Serves files from the app's ComboSDK/ asset folder over HTTP on the loopback interface. Each
 * request path is cut to its last segment, looked up in that folder and streamed back as
 * octet-stream. Empty paths, the root path and directories get a 404. Read failures are logged,
 * reported to error tracking and answered with 404 or 500.
 */
package com.privetec.sdk.combo.nano

import android.content.Context
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.LocalServerError
import com.privetec.sdk.combo.utils.LogUtils
import fi.iki.elonen.NanoHTTPD
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Port 0 lets the system pick a free port, so callers must read the bound port after the server
 * starts.
 */
class ComboLocalServer(private val context: Context) : NanoHTTPD("127.0.0.1", 0) {

    private val tag = "ComboLocalServer"
    private val defaultDir = "ComboSDK/"

    override fun serve(session: NanoHTTPD.IHTTPSession?): NanoHTTPD.Response {
        val uri = session?.uri

        if (uri == null || uri.isEmpty()) {
            LogUtils.error(
                { tag },
                { "Bad request: URI is missing or empty" })
            return newFixedLengthResponse(
                NanoHTTPD.Response.Status.BAD_REQUEST,
                "text/plain",
                "Bad request: URI is missing or empty"
            )
        }

        val path = uri.substringBefore("?")

        if (path == "/" || path.isEmpty()) {
            LogUtils.debug(tag, "Ignoring root or empty path")
            return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "")
        }

        // Only the last segment is kept, so "/a/b/logo.png" resolves to "ComboSDK/logo.png". Any
        // directory parts are dropped, so subfolders cannot be reached.
        val filePath = path.substringAfterLast('/')
        val assetPath = defaultDir + filePath

        LogUtils.debug({ tag }, { "Requested URI: $uri, resolved asset path: $assetPath" })

        // A non-empty listing means the asset path is a directory
        val isDir = try {
            // A listing with entries marks a folder; a plain file lists nothing, so it falls
            // through to open.
            val list = context.assets.list(assetPath)
            list != null && list.isNotEmpty()
        } catch (_: IOException) {
            false
        }

        if (isDir) {
            LogUtils.debug(tag, "Requested path is a directory, not serving: $uri")
            return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "")
        }

        return try {
            val inputStream = context.assets.open(assetPath)
            val response = newChunkedResponse(
                NanoHTTPD.Response.Status.OK,
                "application/octet-stream",
                inputStream
            )
            // Lets pages from any origin fetch these assets.
            response.addHeader("Access-Control-Allow-Origin", "*")
            response
        } catch (e: FileNotFoundException) {
            val msg = "Asset file not found: $uri"
            LogUtils.error({ tag }, { msg })
            ErrorTrackingManager.captureWarning(
                Errors.create(LocalServerError(msg, e))
            )
            newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", msg)
        } catch (e: IOException) {
            val msg = "I/O error reading asset: $uri"
            LogUtils.error({ tag }, { msg })
            ErrorTrackingManager.captureError(
                Errors.create(LocalServerError(msg, e))
            )
            newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", msg)
        } catch (e: Exception) {
            val msg = "Unknown error reading asset: $uri"
            LogUtils.error({ tag }, { msg })
            ErrorTrackingManager.captureException(
                Errors.create(LocalServerError(msg, e))
            )
            newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", msg)
        }
    }

}
