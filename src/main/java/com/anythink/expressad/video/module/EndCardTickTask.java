/*
 * Handles shake ticks for a native end card view. Its two ints are passed straight to the shake
 * listener base.
 */
package com.anythink.expressad.video.module;

import com.anythink.expressad.shake.ShakeListener;

final class EndCardTickTask
        extends ShakeListener {
    final AnythinkNativeEndCardView endCardView;

    EndCardTickTask(AnythinkNativeEndCardView endCardView, int i, int i2) {
        super(i, i2);
        this.endCardView = endCardView;
    }

    @Override
    public final void onTick() {
        // Ticks do nothing once the card is released, disabled or hidden. Otherwise both offsets
        // are zeroed before the card is called with 4.
        if (this.endCardView.released || !this.endCardView.enabled || !this.endCardView.isShown()) {
            return;
        }
        this.endCardView.offsetX = 0.0F;
        this.endCardView.offsetY = 0.0F;
        AnythinkNativeEndCardView.access$8000(this.endCardView, 4);
    }

}
