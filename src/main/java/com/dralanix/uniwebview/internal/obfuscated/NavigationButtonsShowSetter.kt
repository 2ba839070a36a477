/*
 * Shows or hides the container toolbar's navigation buttons when invoked.
 */
package com.dralanix.uniwebview.internal.obfuscated

internal class NavigationButtonsShowSetter(private val show: Boolean): (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.toolbar.setNavigationButtonsShow(show)
    }
}
