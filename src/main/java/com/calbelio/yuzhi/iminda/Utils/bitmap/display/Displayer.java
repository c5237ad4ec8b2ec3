/*
 * Declares the two callbacks that put a load result on a view: one receives the bitmap and its
 * BitmapDisplayConfig, the other handles a failed load and still receives a bitmap.
 */
package com.calbelio.yuzhi.iminda.Utils.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import com.calbelio.yuzhi.iminda.Utils.bitmap.core.BitmapDisplayConfig;

//将图片加载到ImageView上
public interface Displayer {

    public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config);

    public void loadFailDisplay(View imageView, Bitmap bitmap);
}
