package com.dralanix.uniwebview.internal.obfuscated

import android.view.ViewGroup

internal object WebViewContainerRemover: (WebViewContainer) -> Unit {
    /**
     * Detaching is skipped when the parent is null or not a ViewGroup.
     */
    override fun invoke(container: WebViewContainer) {
        // Remove web view from parent view.
        (container.containerView.parent as? ViewGroup)?.removeView(container.containerView)

        // Clean up resources.
        container.releaseResources()

        // Release output stream.
        container.outputStream?.close()
        // Cleared after closing so a repeated removal skips the close.
        container.outputStream = null
        container.visibleRect = null

        // Release webview.
        container.webView.destroy()

        // Remove the container from the manager.
        Logger.log(LogLevel.DEBUG, "Removing web view container from manager: ${container.name}")
        WebViewContainerManager.containers.remove(container.name)

        // Clean and release all view resources.
        ViewCleanupHelper.clean()
    }
}
