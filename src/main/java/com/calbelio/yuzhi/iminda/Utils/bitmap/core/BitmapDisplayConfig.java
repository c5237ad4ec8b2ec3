/*
 * Carries display options for one load; only a failure bitmap is held, set and read through plain
 * accessors.
 */
package com.calbelio.yuzhi.iminda.Utils.bitmap.core;

import android.graphics.Bitmap;

// 图片显示配置
public class BitmapDisplayConfig {

    // 加载失败时显示的图片
    private Bitmap loadfailBitmap;

    public Bitmap getLoadfailBitmap() {
        return loadfailBitmap;
    }

    public void setLoadfailBitmap(Bitmap loadfailBitmap) {
        this.loadfailBitmap = loadfailBitmap;
    }
}
