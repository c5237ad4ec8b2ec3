/*
 * An LruCache keyed by string that weighs each bitmap by its pixel bytes and evicts the least
 * recently used ones once their total passes an eighth of the heap limit.
 */
package com.calbelio.yuzhi.iminda.Utils.bitmap.core;

import android.graphics.Bitmap;
import android.util.LruCache;

// 内存缓存，按图片字节数计算大小
public class BaseMemoryCache implements IMemoryCache {

    private final LruCache<String, Bitmap> mCache;

    public BaseMemoryCache() {
        // 使用最大内存的1/8
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // A 100x100 ARGB_8888 bitmap has 400 row bytes, so it weighs 400*100 = 40000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    @Override
    public void put(String key, Bitmap value) {
        mCache.put(key, value);
    }

    @Override
    public Bitmap get(String key) {
        return mCache.get(key);
    }

    @Override
    public void remove(String key) {
        mCache.remove(key);
    }

    @Override
    public void evictAll() {
        mCache.evictAll();
    }
}
