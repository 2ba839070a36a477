/*
 * Sets the container toolbar's go-back button label to the stored text.
 */
package com.dralanix.uniwebview.internal.obfuscated

internal class GoBackButtonTextSetter(private val text: String): (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.toolbar.setGoBackButtonText(text)
    }
}
