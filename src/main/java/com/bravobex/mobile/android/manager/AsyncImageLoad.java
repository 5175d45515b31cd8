package com.bravobex.mobile.android.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class AsyncImageLoad {

    static AsyncImageLoad mInstance;
    ImageLoader imageLoader;

    /**
     * Lazily creates one instance, so the context passed on the first call is the one that
     * configures the loader.
     */
    public static AsyncImageLoad getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AsyncImageLoad(context);
        }
        return mInstance;
    }

    public AsyncImageLoad(Context context) {
        initImageLoad(context);
    }


    public void initImageLoad(Context context) {
        // Loads run at thread priority 3 (NORM_PRIORITY 5 minus 2). Only one decoded size per URI
        // is kept in memory, and disk cache files are named by the MD5 of the URI. The newest
        // queued request is served first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // 初始化单例
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);
    }

    // 圆形选项
    public DisplayImageOptions circleDisplayImageOptions() {

        // IN_SAMPLE_POWER_OF_2 downsamples by factors such as 2 or 4 while decoding, and RGB_565
        // stores 2 bytes per pixel instead of 4. With both caches off, every display call loads
        // and decodes the image again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.headpic_none)
                .showImageForEmptyUri(R.mipmap.headpic_none)
                .showImageOnFail(R.mipmap.headpic_none)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(100)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer())
                .build();

        return options;
    }

    // 淡入选项
    public DisplayImageOptions fadeInDisplayImageOptions() {

        // Caching in memory and on disk means a URI loaded before is shown again without a new
        // download, and the bitmap fades in over 500 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ico_default)
                .showImageForEmptyUri(R.mipmap.ico_default)
                .showImageOnFail(R.mipmap.ico_default)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(100)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();

        return options;
    }

    public DisplayImageOptions fadeInCardDisplayImageOptions() {

        // Uses the same decoding and caching as the fade-in set but sets no placeholder images.
        // Because the view is not reset, it keeps its current drawable until the load finishes.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(100)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();

        return options;
    }

    // 圆形刷新头像
    public void displayCircleImage(String pic, ImageView imageView) {
        GlobalKit.debug("加载圆形图片地址：" + pic);
        // 缓存需要加时间
        if (isNetWorkThumb(pic)) {
            // The current time in milliseconds is appended as a query, e.g. pic + "?time=12345",
            // so each call asks the loader for a distinct URI.
            imageLoader.displayImage(pic
                    + "?time=" + GlobalKit.getTimeInMillis(), imageView,
                    circleDisplayImageOptions());
        } else {
            imageLoader.displayImage(pic,
                    imageView, circleDisplayImageOptions());
        }

    }

    // 加载小圆形图片
    public void displaySmallCircleImage(String pic, ImageView imageView) {
        GlobalKit.debug("加载列表圆形图片地址：" + pic);
        imageLoader.displayImage(pic,
                imageView, circleDisplayImageOptions());
    }


    public void displayFadeInImage(String pic, ImageView imageView) {
        GlobalKit.debug("加载图片地址：" + pic);
        if (isNetWorkThumb(pic)) {
            imageLoader.displayImage(pic, imageView, fadeInDisplayImageOptions());
        } else {
            imageLoader.displayImage(pic, imageView, fadeInDisplayImageOptions());
        }

    }


    /**
     * 从drawable资源加载图片
     *
     * @param resource
     * @param imageView
     */
    public void displayFromDrawable(int resource, ImageView imageView) {
        ImageLoader.getInstance().displayImage("drawable://" + resource, imageView);
    }

    public void displayFadeInCardImage(String pic, ImageView imageView) {
        GlobalKit.debug("加载身份证图片地址：" + pic);
        if (isNetWorkThumb(pic)) {
            imageLoader.displayImage(
                    pic, imageView, fadeInCardDisplayImageOptions());
        } else {
            imageLoader.displayImage(
                    pic, imageView, fadeInCardDisplayImageOptions());
        }
    }

    private boolean isNetWorkThumb(String url) {
        if (url != null) {
            return url.contains("http://");
        }
        return false;
    }

}
