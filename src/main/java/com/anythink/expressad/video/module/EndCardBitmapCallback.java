/*
 * Receives image load results for a native end card view. A usable bitmap goes into the card's
 * image view and is then handed back to the card, while load errors are ignored.
 */
package com.anythink.expressad.video.module;

import android.graphics.Bitmap;
import android.view.View;

import com.anythink.expressad.foundation.image.loader.BitmapLoadListener;

final class EndCardBitmapCallback
        implements BitmapLoadListener {
    final AnythinkNativeEndCardView endCardView;

    EndCardBitmapCallback(AnythinkNativeEndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void onLoadError(String s, String s1) {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String s) {
        // A null or recycled bitmap cannot be drawn, so it is dropped without touching the views.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        try {
            if (this.endCardView.imageView != null) {
                if (this.endCardView.clearBackground) {
                    this.endCardView.imageView.setBackgroundDrawable(null);
                }
                this.endCardView.imageView.setImageBitmap(bitmap);
            }
            AnythinkNativeEndCardView.access$7900(this.endCardView, bitmap);
            return;
        } catch (Throwable e) {
            // If applying the bitmap throws, the fallback view is made invisible and the exception
            // is not rethrown.
            if (this.endCardView.fallbackView != null) {
                this.endCardView.fallbackView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
