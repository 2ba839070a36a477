/*
 * Deferred action that shows a dialog with the stored title and message on Unity's current
 * activity.
 */
package com.dralanix.uniwebview.internal.obfuscated

import com.unity3d.player.UnityPlayer

internal class ShowDialogAction(private val title: String, private val message: String): () -> Unit {
    override fun invoke() {
        DialogUtils.showDialog(UnityPlayer.currentActivity, title, message)
    }
}
