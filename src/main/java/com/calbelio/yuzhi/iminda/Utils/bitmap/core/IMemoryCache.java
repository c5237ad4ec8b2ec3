/*
 * Declares a store of Bitmap values keyed by string, with put, get and remove by key, plus
 * evictAll.
 */
package com.calbelio.yuzhi.iminda.Utils.bitmap.core;

import android.graphics.Bitmap;

public interface IMemoryCache {

    void put(String key, Bitmap value);

    Bitmap get(String key);

    void remove(String key);

    void evictAll();
}
