/*
 * Loads images into views from a memory cache first, then an optional disk cache keyed by the MD5
 * of the URI, and finally a download. One shared instance comes from create, and
 * configDiskCachePath should be set before display if disk caching is wanted. display tags the
 * view with its URI, then either shows a cached bitmap at once or queues a LoadTask. LoadTask runs
 * on a two-thread pool and posts its result back to the main thread through mHandler.
 */
package com.calbelio.yuzhi.iminda.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.calbelio.yuzhi.iminda.Utils.bitmap.core.BaseMemoryCache;
import com.calbelio.yuzhi.iminda.Utils.bitmap.core.BitmapDisplayConfig;
import com.calbelio.yuzhi.iminda.Utils.bitmap.core.IMemoryCache;
import com.calbelio.yuzhi.iminda.Utils.bitmap.display.Displayer;
import com.calbelio.yuzhi.iminda.Utils.bitmap.display.SimpleDisplayer;
import com.calbelio.yuzhi.iminda.Utils.bitmap.download.Downloader;
import com.calbelio.yuzhi.iminda.Utils.bitmap.download.SimpleDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存 -> 磁盘缓存 -> 网络下载
 */
public class FinalBitmap {

    /**
     * Process-wide instance; only the context from the first create call is kept, stored as its
     * application context.
     */
    private static FinalBitmap mFinalBitmap;

    private Context mContext;
    private String mDiskCachePath;
    private final IMemoryCache mMemoryCache = new BaseMemoryCache();
    private final Downloader mDownloader = new SimpleDownloader();
    private final Displayer mDisplayer = new SimpleDisplayer();
    private final BitmapDisplayConfig mConfig = new BitmapDisplayConfig();
    /**
     * Two worker threads, so at most two images load at once while further tasks wait in the
     * queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper so that display work posted from worker threads runs on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private FinalBitmap(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling create at the same moment cannot build two
     * instances.
     */
    public static synchronized FinalBitmap create(Context context) {
        if (mFinalBitmap == null) {
            mFinalBitmap = new FinalBitmap(context);
        }
        return mFinalBitmap;
    }

    // 设置磁盘缓存目录
    public FinalBitmap configDiskCachePath(String path) {
        mDiskCachePath = path;
        return this;
    }

    public void display(View imageView, String uri) {
        // The tag records the most recently requested URI, and LoadTask checks it before showing a
        // result.
        imageView.setTag(uri);
        Bitmap bitmap = mMemoryCache.get(uri);
        if (bitmap != null) {
            mDisplayer.loadCompletedisplay(imageView, bitmap, mConfig);
            return;
        }
        mExecutor.execute(new LoadTask(imageView, uri, mDiskCachePath));
    }

    private class LoadTask implements Runnable {
        private final View imageView;
        private final String uri;
        private final String diskPath;

        LoadTask(View imageView, String uri, String diskPath) {
            this.imageView = imageView;
            this.uri = uri;
            this.diskPath = diskPath;
        }

        @Override
        public void run() {
            // 没有SD卡时路径以"null"开头，不用磁盘缓存
            boolean useDisk = diskPath != null && !diskPath.startsWith("null");
            // diskPath is captured when the task is created, so a later configDiskCachePath call
            // does not affect tasks already queued.
            File file = useDisk ? new File(diskPath, md5(uri)) : null;

            Bitmap bitmap = null;
            if (file != null && file.exists()) {
                // A file that fails to decode yields null and falls through to a fresh download.
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
            if (bitmap == null) {
                byte[] data = mDownloader.download(uri);
                bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && file != null) {
                    // Downloaded bytes are written only after they decode, so undecodable data
                    // never reaches the disk cache.
                    writeFile(file, data);
                }
            }
            if (bitmap != null) {
                mMemoryCache.put(uri, bitmap);
            }

            final Bitmap result = bitmap;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // View被复用后不再显示旧图片
                    if (!uri.equals(imageView.getTag())) {
                        return;
                    }
                    if (result != null) {
                        mDisplayer.loadCompletedisplay(imageView, result, mConfig);
                    } else {
                        // With no bitmap, the configured failure image is shown instead.
                        mDisplayer.loadFailDisplay(imageView, mConfig.getLoadfailBitmap());
                    }
                }
            });
        }
    }

    private static void writeFile(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            // Write errors are only logged; the bitmap still displays from memory.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 缓存文件名：uri的md5
    private static String md5(String uri) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(uri.getBytes("UTF-8"))) {
                // Each byte becomes two lowercase hex digits, giving a 32-character file name.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the URI's hashCode serves as the file name instead.
            return String.valueOf(uri.hashCode());
        }
    }
}
