/*
 * Application subclass that, at startup, fills the AppConfig singleton from resources and then
 * sets up the shared image loader. It also holds two app-wide stores for the life of the process:
 * a list of taken-photo paths and a WebHistory of visited addresses. Other code reaches both
 * through getInstance.
 */
package com.selnovia.wanyemarket;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selnovia.wanyemarket.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：启动时读入配置；持有拍照图片路径和网页浏览记录。
 */
public class MyApplication extends org.cj.MyApplication {

    /**
     * Returned by reference from getPhotoCache, so callers add and remove paths on this one shared
     * list.
     */
    private final List<String> photoCache = new ArrayList<>();

    private final WebHistory webHistory = new WebHistory();

    public static MyApplication getInstance() {
        // The cast succeeds only when the base class's instance is this subclass.
        return (MyApplication) org.cj.MyApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the image loader is set up, so the server address and screen width are ready
        // for anything started afterwards.
        AppConfig.getInstance().init(this);
        // 评价页用 Universal Image Loader 显示商品图
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public List<String> getPhotoCache() {
        return photoCache;
    }

    public WebHistory getWebHistory() {
        return webHistory;
    }

    /** 浏览过的网页地址 */
    public static class WebHistory {

        private final List<String> urls = new ArrayList<>();

        public void addHistory(String url) {
            urls.add(url);
        }
    }
}
