/*
 * Loads images from URLs into ImageViews in the background, keeping downloaded files in a disk
 * cache directory. A request tags the view with its URL, records that URL in the shared static
 * view-to-URL map, picks the cache directory and queues a task on a thread group named after the
 * view. The task reads the cached file or downloads and writes it, then posts a SetBitmapTask
 * through the handler, which shows the bitmap only if the map and the tag still hold that URL.
 * getInstance must run before any request, since it creates the map.
 */
package com.prirofen.lib.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.prirofen.lib.config.PunicaConfig;
import com.prirofen.lib.io.SteamUtil;
import com.prirofen.lib.media.audio.AudioMoudleUtil;
import com.prirofen.lib.thread.MyTrheadGroup;
import com.prirofen.lib.thread.ThreadManager;
import com.prirofen.lib.utils.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {

    private static final String TAG = ImageDownloader.class.getSimpleName();
    private Context context;
    /**
     * Fixed pool used only by setImageFromNet, created on first use with mThreads threads; calling
     * setThreads after that does not change its size.
     */
    ExecutorService mEService;
    /**
     * Latest URL requested per view, written by each request and read on the handler's thread by
     * SetBitmapTask; Hashtable locks each call. It stays null until getInstance first runs.
     */
    private static Hashtable<ImageView, String> mImageViewMap = null;
    /**
     * Pool size, read once when mEService is created.
     */
    int mThreads = 3;
    /**
     * Directory the background tasks read and write; each request overwrites it before queueing,
     * so a task uses whatever directory the latest request set by the time it runs.
     */
    String mCachePath;

    public void setCachePath(String cachePath) {
        this.mCachePath = cachePath;
    }

    private static ImageDownloader instance;

    private ImageDownloader() {

    }

    /**
     * Creates the singleton and the map together under the class lock, so later calls return the
     * same instance; the context argument is not used.
     */
    public synchronized static ImageDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownloader();
            mImageViewMap = new Hashtable<ImageView, String>();
        }
        return instance;
    }

    /**
     * Decodes straight from the network on mEService with no disk cache, then sends a
     * SetBitmapTask as the message's callback, so Handler dispatch runs it on the handler's thread
     * instead of calling handleMessage.
     */
    private void setImageFromNet(final ImageView iv, final String url) {
        if (mEService == null) {
            mEService = Executors.newFixedThreadPool(mThreads);
        }

        mEService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = downloadImageAndCached2RAM(url);
                    Message msg = Message.obtain(handler, new SetBitmapTask(iv, bitmap));
                    handler.sendMessage(msg);
                    if (bitmap != null && bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setThreads(int mThreads) {
        this.mThreads = mThreads;
    }

    /**
     * 本地有图片缓存的情况下，则优先从缓存中加载；否则将会自动下载图片、并加入缓存目录
     *
     * @param iv  缓存图片用的ImageView
     * @param url 图片地址
     */
    public void downloadImageAsyn4ImageViewAndCache(ImageView iv, String url) {
        // Uses the default cache directory, which the four-argument overload picks from the
        // external storage state.
        setImageAsynAndCache4Adapter(iv, iv.toString(), url);
    }

    /**
     * 本地有图片缓存的情况下，则优先从缓存中加载；否则将会自动下载图片、并加入指定的缓存目录
     *
     * @param iv        缓存图片用的ImageView
     * @param url       图片地址
     * @param cachePath 指定的缓存目录，不指定的话，则使用默认的缓存目录
     */
    public void downloadImageAsyn4ImageViewAndCache(ImageView iv, String url, String cachePath) {
        setImageAsynAndCache4Adapter(iv, iv.toString(), url, cachePath);
    }

    private void setImageAsynAndCache4Adapter(final ImageView iv, String name,
                                              final String url) {
        setImageAsynAndCache4Adapter(iv, iv.toString(), url, null);
    }

    /**
     * Does nothing for a null view or a null or empty URL. Both branches queue the same task and
     * differ only in the default directory: CACHE_PATH when external storage is mounted,
     * IMAGE_CACHE_PATH otherwise; a given cachePath wins in either case.
     */
    private void setImageAsynAndCache4Adapter(final ImageView iv, String name,
                                              final String url, String cachePath) {
        if (url == null || iv == null || "".equals(url)) {
            return;
        }
        // Set before queueing so SetBitmapTask can check it; a later request for the same view
        // replaces it, and the earlier result is then ignored.
        iv.setTag(url);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            if (cachePath == null) {
                setCachePath(PunicaConfig.CACHE_PATH);
            } else {
                setCachePath(cachePath);
            }
            // Recorded before the task is queued, so the result cannot arrive ahead of the entry
            // it must match.
            mImageViewMap.put(iv, url);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    ImageDownLoadResult result = downloadAndWrite2CacheFile4Adapter(url);
                    handler.post(new SetBitmapTask(iv, result));
                }
            };
            // Groups are looked up by the view's toString, so all requests for one view go to the
            // same group.
            MyTrheadGroup mtg = ThreadManager.getInstance().getThreadGroup(
                    iv.toString());
            mtg.execute(r, false);
        } else {
            if (cachePath == null) {
            	setCachePath(PunicaConfig.IMAGE_CACHE_PATH);
            } else {
                setCachePath(cachePath);
            }
            mImageViewMap.put(iv, url);

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    ImageDownLoadResult result = downloadAndWrite2CacheFile4Adapter(url);
                    handler.post(new SetBitmapTask(iv, result));
                }
            };
            MyTrheadGroup mtg = ThreadManager.getInstance().getThreadGroup(
                    iv.toString());
            mtg.execute(r, false);

        }

    }

    /**
     * Applies a finished result to its view on the handler's thread; it is built either from a
     * plain bitmap or from an ImageDownLoadResult.
     */
    private final class SetBitmapTask implements Runnable {

        ImageView iv;
        Bitmap bitmap;
        ImageDownLoadResult downLoadResult;
        String downloadedUrl;

        public SetBitmapTask(ImageView iv, Bitmap bitmap) {
            super();
            this.iv = iv;
            this.bitmap = bitmap;
        }

        public SetBitmapTask(ImageView iv, ImageDownLoadResult downLoadResult) {
            super();
            this.iv = iv;
            this.downLoadResult = downLoadResult;
        }

        @Override
        public void run() {
            // Example: a view asks for A, then for B. A's result arrives first; the map holds B,
            // so A's bitmap is dropped. B's result matches, its bitmap is kept and the map entry
            // is removed.
            if (downLoadResult != null) {

                // 只有当ImageView仍在等待该地址时才使用下载结果
                downloadedUrl = downLoadResult.getUrl();
                String nowUrl = mImageViewMap.get(iv);
                if (downloadedUrl.equals(nowUrl)) {
                    bitmap = downLoadResult.getBitmap();
                    mImageViewMap.remove(iv);
                }
            }

            if (bitmap != null) {

                // Second check, against the tag the latest request set; the bitmap is shown only
                // when the tag equals the downloaded URL.
                String tag = (String) iv.getTag();
                if (tag.equals(downloadedUrl)) {
                    iv.setImageBitmap(bitmap);
                }

                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        }
    }

    /**
     * Created with the instance in getInstance and bound to that thread's Looper, so the first
     * getInstance call must come from a thread that has one, such as the UI thread, because the
     * posted tasks change views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * BitmapFactory.decodeStream returns null when the bytes are not an image.
     */
    protected Bitmap downloadImage(String url) throws Exception {
        return BitmapFactory.decodeStream(SteamUtil.getInputStream(url));
    }

    /**
     * Hook for subclasses; here it only downloads and decodes, with no memory cache.
     */
    protected Bitmap downloadImageAndCached2RAM(String url) throws Exception {
        return downloadImage(url);
    }

    /**
     * Keeps the URL with its bitmap so SetBitmapTask can tell which request a result belongs to.
     */
    private final class ImageDownLoadResult {

        Bitmap bitmap;
        String url;

        public ImageDownLoadResult(Bitmap bitmap, String url) {

            this.bitmap = bitmap;
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * Runs on the worker thread; the bitmap is null when the path is unset, the download failed or
     * the data did not decode, and SetBitmapTask then leaves the view unchanged.
     */
    private ImageDownLoadResult downloadAndWrite2CacheFile4Adapter(String url) {
        Bitmap bitmap = downloadAndWrite2CacheFile(url);

        ImageDownLoadResult result = new ImageDownLoadResult(bitmap, url);
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        return result;
    }

    /**
     * Same flow as downloadAndWrite2CacheFile, except that the downloaded bytes go through context
     * to an app-private file named by the URL's MD5, while the existence check and the decode use
     * the cache-directory file.
     */
    private Bitmap downloadAndWrite2Data(String url) {
        Bitmap b = null;
        if (mCachePath != null) {
            File file = AudioMoudleUtil.getCacheImageFile(url, mCachePath);
            FileOutputStream fo = null;
            InputStream in = null;
            if (!file.exists()) {
                try {

                    in = SteamUtil.getInputStream(url);
                    byte[] datas = SteamUtil.readInputStream(in);
                    if (datas != null) {
                        file.createNewFile();
                        String fileName = CommonUtil.getStringWithMD5(url);
                        fo = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                        fo.write(datas);
                    } else {
                        return b;
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return b;
                } catch (Exception e) {
                    e.printStackTrace();
                    return b;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fo != null) {
                                fo.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    b = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (OutOfMemoryError e) {
                    // do nothing
                }
                return b;
            } else {
                try {
                    b = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (OutOfMemoryError e) {
                    // The file is kept: only one that fails to decode is deleted.
                    return null;
                }
                // 缓存文件无法解码时删除
                if (b == null) {
                    if (file.exists()) {
                        file.delete();
                    }
                    return null;
                }
            }
        }

        return b;
    }


    /**
     * Returns the decoded image for url from the cache directory, downloading and storing it first
     * when no file exists. Returns null when mCachePath is null, the download yields no bytes or
     * throws, or decoding fails or runs out of memory.
     */
    private Bitmap downloadAndWrite2CacheFile(String url) {
        Bitmap b = null;
        if (mCachePath != null) {

            // Size cap: the count is taken before the new file is written, so with 499 files this
            // request adds the 500th, and the next request clears the whole directory,
            // subdirectories included.
            if (getDirFilesCount(mCachePath) >= 500) {
                delAllFile(mCachePath);
            }

            // The path depends only on url and the directory, through AudioMoudleUtil.
            File file = AudioMoudleUtil.getCacheImageFile(url, mCachePath);
            FileOutputStream fo = null;
            InputStream in = null;
            if (!file.exists()) {
                try {

                    in = SteamUtil.getInputStream(url);
                    byte[] datas = SteamUtil.readInputStream(in);
                    if (datas != null) {
                        Log.v("image", "创建图片路径为 ： " + file.getAbsolutePath());
                        // The file exists from here on; if writing then throws, the empty or
                        // partial file stays, fails to decode on a later request and is deleted
                        // there.
                        file.createNewFile();
                        fo = new FileOutputStream(file);
                        fo.write(datas);
                    } else {
                        return b;
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return b;
                } catch (Exception e) {
                    e.printStackTrace();
                    return b;
                } finally {
                    // Nested so that fo is still closed when closing in throws.
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fo != null) {
                                fo.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Decodes the written file from disk; an OutOfMemoryError leaves b null.
                    b = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (OutOfMemoryError e) {
                    // do nothing
                }
                return b;
            } else {
                try {
                    // A file that fails to decode is deleted, so the next request downloads it
                    // again. One that runs out of memory is kept.
                    b = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (OutOfMemoryError e) {
                    // The file is kept: only one that fails to decode is deleted.
                    return null;
                }
                // 缓存文件无法解码时删除
                if (b == null) {
                    if (file.exists()) {
                        file.delete();
                    }
                    return null;
                }
            }
        }

        return b;
    }

    /**
     * Counts plain files directly in path, not inside subdirectories; returns 0 when path is not a
     * readable directory, since listFiles then gives null.
     */
    private int getDirFilesCount(String path) {
        int fileCount = 0;
        int folderCount = 0;
        File d = new File(path);
        File list[] = d.listFiles();
        if (list == null) return fileCount;
        for (int i = 0; i < list.length; i++) {
            if (list[i].isFile())
                fileCount++;
            else
                folderCount++;
        }

        return fileCount;
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        if (tempList == null) return flag;
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Adds a separator only when path lacks a trailing one, so "/a/" and "/a" both give
            // "/a/x".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                // File.delete removes only empty directories, which is why the contents are
                // deleted first.
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹
     * <p/>
     * param folderPath 文件夹完整绝对路径
     */
    public void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            new File(folderPath).delete(); // 删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
