/*
 * Slides a dialog's view up while the soft keyboard is shown and back down when it hides, by
 * watching layout passes of the dialog's content view and animating translationY.
 */
package com.privetec.sdk.combo.utils

import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator

internal fun Dialog.setKeyboardListener(onKeyboardChange: (Boolean, Int) -> Unit) {
    val contentView = findViewById<View>(android.R.id.content)
    contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        private var isKeyboardVisible = false  // Last reported keyboard state

        override fun onGlobalLayout() {
            val rect = Rect()
            contentView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = contentView.rootView.height
            // Keyboard height is inferred as root height minus the visible frame's bottom; with a
            // root of 2000 px and a bottom of 1200, 800 exceeds the 20% threshold of 400, so the
            // keyboard counts as visible.
            val keypadHeight = screenHeight - rect.bottom
            val isVisible = keypadHeight > screenHeight * 0.2
            // Only trigger callback when the state changes.
            if (isVisible != isKeyboardVisible) {
                isKeyboardVisible = isVisible
                onKeyboardChange(isVisible, keypadHeight)
            }
        }
    })
}

internal fun Dialog.moveViewDown(view: View, duration: Long = 300L) {
    view.animate()
        .translationY(0f)
        .setDuration(duration)
        .setInterpolator(DecelerateInterpolator())
        .start()
}

/**
 * Translates by a negative distance to move the view upward; moveViewDown returns it to
 * translationY 0.
 */
internal fun Dialog.moveViewUp(view: View, moveDistance: Float = 0f, duration: Long = 300L) {
    view.animate()
        .translationY(-moveDistance)
        .setDuration(duration)
        .setInterpolator(DecelerateInterpolator())
        .start()
}

internal fun Dialog.handleKeyboardListener(main: View, moveDimensId: Int) {
    this.setKeyboardListener { isVisible, _ ->
        if (isVisible) {
            // The reported keyboard height is ignored; the shift comes from a dimension resource,
            // which getDimension converts to pixels.
            val moveDistance = context.resources.getDimension(moveDimensId)
            moveViewUp(main, moveDistance)
        } else {
            moveViewDown(main)
        }
    }
}
