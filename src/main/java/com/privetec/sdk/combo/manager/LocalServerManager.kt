/*
 * Runs one lazily created local HTTP server and keeps a list of the files found under the ComboSDK
 * assets folder, and both only act when the "sdk_localhost_http_server_enabled" global parameter
 * is on. checkAndStartServer lets a single caller move the status from IDLE to STARTING, then
 * starts the server on an IO coroutine and marks it RUNNING only once it reports a positive
 * listening port. loadFiles scans the assets in the background and swaps in the finished list
 * under its lock, and getAssetsFilesPath returns a copy of it. stopServer shuts the server down
 * only when it is RUNNING, but it always clears the asset list.
 */
package com.privetec.sdk.combo.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.AssetManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.LocalServerError
import com.privetec.sdk.combo.nano.ComboLocalServer
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.utils.uriEncode
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * MainScope runs coroutines on the main dispatcher, so each launch below passes Dispatchers.IO to
 * keep asset and server work off it.
 */
internal object LocalServerManager : CoroutineScope by MainScope() {

    enum class ServerStatus {
        IDLE,
        STARTING,
        RUNNING
    }

    private const val TAG: String = "ComboLocalServer"
    private const val ASSETS_BASE_FOLDER: String = "ComboSDK"

    @SuppressLint("StaticFieldLeak")
    private var comboServer: ComboLocalServer? = null
    private val comboServerLock: Any = Any()
    private var assetsFilesPath: MutableList<String> = mutableListOf()
    private val assetsFilesLock: Any = Any()

    /**
     * STARTING is the gate that keeps two starts from overlapping, because only a compareAndSet
     * from IDLE can enter it.
     */
    private val status = AtomicReference(ServerStatus.IDLE)

    private fun captureException(message: String, exception: Exception) {
        ErrorTrackingManager.captureException(
            Errors.create(LocalServerError(message, exception))
        )
    }

    private fun getServerEnabled(): Boolean {
        return GlobalParameters.getBooleanValue("sdk_localhost_http_server_enabled")
    }

    // AssetManager lists a plain file as empty, so only entries with children count as directories
    private fun isDirectory(assetManager: AssetManager, basePath: String, fileName: String): Boolean {
        return try {
            val fullPath = if (basePath.isEmpty()) fileName else "$basePath/$fileName"
            assetManager.list(fullPath)?.isNotEmpty() == true
        } catch (_: Exception) {
            false
        }
    }

    private fun loadAssetsFiles(activity: Activity) {
        launch(Dispatchers.IO) {
            val collected = mutableListOf<String>()
            scanAssets(activity.assets, collected, "")
            synchronized(assetsFilesLock) {
                // The list is built off to the side and then assigned whole, so a reader under the
                // lock never sees a half-filled list.
                assetsFilesPath = collected
            }
            LogUtils.info(TAG, "Loaded ${assetsFilesPath.size} assets entries")
        }
    }

    private fun scanAssets(assetManager: AssetManager, list: MutableList<String>, currentPath: String) {
        // For example, a file "a.png" in "ComboSDK/img" is found with currentPath "img" and is
        // recorded as "/" followed by the uriEncode of "img/a.png".
        val actualPath = if (currentPath.isEmpty()) ASSETS_BASE_FOLDER else "$ASSETS_BASE_FOLDER/$currentPath"
        try {
            val fileList = assetManager.list(actualPath) ?: return
            for (name in fileList) {
                val newRelPath = if (currentPath.isEmpty()) name else "$currentPath/$name"
                if (isDirectory(assetManager, actualPath, name)) {
                    scanAssets(assetManager, list, newRelPath)
                } else {
                    // 这里 newRelPath 就是 ComboSDK/ 下的相对路径
                    list.add("/" + newRelPath.uriEncode())
                }
            }
        } catch (e: IOException) {
            // A failed listing ends the scan of this folder only, and entries already added to the
            // list are kept.
            val errorMsg = "Asset scanning failed at [$actualPath]"
            LogUtils.error(TAG, errorMsg)
            captureException(errorMsg, e)
        }
    }

    fun checkAndStartServer(activity: Activity) {
        if (!getServerEnabled()) {
            LogUtils.info(TAG, "sdk_localhost_http_server_enabled is false, skip checkAndStartServer")
            return
        }
        // Any caller that finds the status STARTING or RUNNING only logs and returns, so repeated
        // calls don't start a second server.
        if (!status.compareAndSet(ServerStatus.IDLE, ServerStatus.STARTING)) {
            LogUtils.debug(TAG, "Server status = ${status.get()}")
            return
        }

        launch(Dispatchers.IO) {
            try {
                // An instance left over from a failed start is reused rather than rebuilt, since
                // failures don't clear comboServer.
                val server = synchronized(comboServerLock) {
                    comboServer ?: ComboLocalServer(activity).also { comboServer = it }
                }

                server.start()
                // A port of zero or less counts as a failed start, and going back to IDLE lets a
                // later call try again.
                if (server.listeningPort > 0) {
                    status.set(ServerStatus.RUNNING)
                    LogUtils.info(TAG, "Server started on port ${server.listeningPort}")
                } else {
                    LogUtils.error(TAG, "Failed to get listeningPort after start()")
                    status.set(ServerStatus.IDLE)
                }
            } catch (e: Exception) {
                LogUtils.error(TAG, "Unexpected server error: ${e.stackTraceToString()}")
                status.set(ServerStatus.IDLE)
                captureException("Unexpected server error", e)
            }
        }
    }

    fun getAssetsFilesPath(): List<String> = synchronized(assetsFilesLock) {
        assetsFilesPath.toList()
    }

    fun getServerBaseUrl(): String = synchronized(comboServerLock) {
        comboServer?.listeningPort?.takeIf { it > 0 }?.let { port ->
            "http://127.0.0.1:$port"
        }.orEmpty()
    }

    fun isServerAvailable(): Boolean =
        getServerEnabled() && status.get() == ServerStatus.RUNNING

    fun loadFiles(activity: Activity) {
        if (getServerEnabled()) {
            loadAssetsFiles(activity)
        } else {
            LogUtils.info(TAG, "sdk_localhost_http_server_enabled is false,skip loadFiles")
        }
    }

    fun stopServer() {
        // A server that is still STARTING is not stopped, and its launch can still set RUNNING
        // afterwards.
        if (status.get() == ServerStatus.RUNNING) {
            synchronized(comboServerLock) {
                comboServer?.stop()
                comboServer = null
            }
            status.set(ServerStatus.IDLE)
        }
        // The list is cleared whatever the status, so loadFiles has to run again before it has any
        // entries.
        synchronized(assetsFilesLock) {
            assetsFilesPath.clear()
        }
    }
}
