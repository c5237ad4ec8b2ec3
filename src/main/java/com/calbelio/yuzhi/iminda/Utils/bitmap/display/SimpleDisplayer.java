/*
 * Both the success and the failure callbacks go through one show helper. A failure that brings no
 * fallback bitmap leaves the view as it was.
 */
package com.calbelio.yuzhi.iminda.Utils.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.calbelio.yuzhi.iminda.Utils.bitmap.core.BitmapDisplayConfig;

// ImageView设置图片，其他View设置背景
public class SimpleDisplayer implements Displayer {

    @Override
    public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
        show(imageView, bitmap);
    }

    @Override
    public void loadFailDisplay(View imageView, Bitmap bitmap) {
        if (bitmap != null) {
            show(imageView, bitmap);
        }
    }

    private void show(View imageView, Bitmap bitmap) {
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageBitmap(bitmap);
        } else {
            // The BitmapDrawable gets the view's resources, so it is scaled for the screen
            // density.
            imageView.setBackground(new BitmapDrawable(imageView.getResources(), bitmap));
        }
    }
}
