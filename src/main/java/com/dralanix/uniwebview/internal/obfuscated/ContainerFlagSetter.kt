/*
 * Applies one named boolean flag to the container's web view through setFlag.
 */
package com.dralanix.uniwebview.internal.obfuscated

internal class ContainerFlagSetter(private val name: String, private val flag: Boolean): (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.setFlag(name, flag)
    }
}
