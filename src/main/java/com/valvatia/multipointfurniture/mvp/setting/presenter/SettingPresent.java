/*
 * Backs the settings screen with three jobs: fetching init data for the version check, summing
 * cache sizes, and clearing caches. getInit sends a request through HomeApi and hands the result
 * to updateVersion. getCache walks the cache directories on the calling thread and reports a
 * formatted size. cleanCache clears Glide's memory cache at once, empties the disk caches on an io
 * thread, then calls the view's getCache() on the main thread. attachView must come first, since
 * mView is used unchecked. detachView cancels both pending subscriptions and drops the view.
 */
package com.valvatia.multipointfurniture.mvp.setting.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.mvp.home.http.HomeApi;
import com.valvatia.multipointfurniture.mvp.home.model.InitEntity;
import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.networkrequest.net.MySubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置：版本检查、缓存大小与清除缓存
 */
public class SettingPresent implements SettingContract.Presenter {

    private SettingContract.View mView;
    private HomeApi homeApi;

    /**
     * 版本检查请求
     */
    private Subscription subscription;

    /**
     * 清除缓存任务
     */
    private Subscription cleanSubscription;

    @Inject
    public SettingPresent(ApiInstance apiManager) {
        // SettingApi 没有接口，wx/getInit 声明在 HomeApi 中
        homeApi = apiManager.createApi(HomeApi.class);
    }

    @Override
    public void attachView(@NonNull SettingContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing before mView is nulled stops a pending onNext from reaching the null view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (cleanSubscription != null && !cleanSubscription.isUnsubscribed()) {
            cleanSubscription.unsubscribe();
        }
        mView = null;
    }

    /**
     * 获取初始化数据(最新版本号)
     */
    @Override
    public void getInit(Context context) {
        // Each call overwrites subscription, so if getInit runs twice before detachView, only the
        // latest request is cancelled there.
        Map<String, String> map = new TreeMap<>();
        // 界面没有显示文字消息的方法，失败时只由 MySubscriber 处理
        subscription = ApiInstance.setSubscribe(homeApi.getInit(ApiInstance.getParameters(map, true)), new MySubscriber<InitEntity>(context, 1) {
            @Override
            public void onNext(InitEntity initEntity) {
                mView.updateVersion(initEntity);
            }
        });
    }

    /**
     * 计算缓存大小，通过 refreshCache 显示
     */
    @Override
    public void getCache(Context context) {
        long size = 0;
        // getCacheDirs drops nested directories, so no file is counted twice. For example, a cache
        // folder lying under getCacheDir() is summed once, as part of the outer directory.
        for (File dir : getCacheDirs(context)) {
            size += getFolderSize(dir);
        }
        mView.refreshCache(getFormatSize(size));
    }

    /**
     * 清除图片缓存(内存与磁盘)和应用缓存目录，完成后通知界面
     */
    @Override
    public void cleanCache(final Context context) {
        // The io-thread task captures only the application context, so the passed Activity is not
        // held while the files are deleted.
        final Context appContext = context.getApplicationContext();
        // 内存缓存只能在主线程清除
        Glide.get(appContext).clearMemory();
        // 磁盘缓存只能在子线程清除
        cleanSubscription = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Glide.get(appContext).clearDiskCache();
                for (File dir : getCacheDirs(appContext)) {
                    deleteFolderContent(dir);
                }
                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure anywhere in the clearing task lands here and only prints the
                        // trace. onNext is skipped, so the shown size is not refreshed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        mView.getCache();
                    }
                });
    }

    /**
     * 缓存目录：内部缓存、外部缓存和 Glide 的外部图片缓存(ExternalCacheDiskCacheFactory 使用的目录)，
     * 包含在其他目录中的不重复计算
     */
    private static List<File> getCacheDirs(Context context) {
        List<File> candidates = new ArrayList<>();
        candidates.add(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable. Null
        // candidates are skipped below.
        candidates.add(context.getExternalCacheDir());
        candidates.add(new File(BaseConfig.IMAGE_DIR, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
        List<File> dirs = new ArrayList<>();
        for (File candidate : candidates) {
            if (candidate == null) {
                continue;
            }
            boolean inside = false;
            for (File other : candidates) {
                // A candidate is dropped when its path starts with another candidate's path plus a
                // separator. With /d/cache and /d/cache/img, the second is dropped, while
                // /d/cache2 would be kept because of the separator.
                if (other != null && other != candidate
                        && candidate.getAbsolutePath().startsWith(other.getAbsolutePath() + File.separator)) {
                    inside = true;
                }
            }
            if (!inside) {
                dirs.add(candidate);
            }
        }
        return dirs;
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or an unreadable or missing path. A file then
        // counts by its length, and anything else counts as 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static void deleteFolderContent(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                deleteFolderContent(child);
            }
            // Children are emptied first because File.delete fails on a non-empty directory. A
            // failed delete just returns false and is ignored.
            child.delete();
        }
    }

    /**
     * 格式化缓存大小，如 0B、12.50KB、3.20MB
     */
    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Each step divides by 1024. For example, 1536 bytes gives 1.50KB, and 3355443 bytes gives
        // 3.20MB. Locale.US keeps the decimal point a dot on every device language.
        double kiloByte = size / 1024d;
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.2fKB", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.2fMB", megaByte);
        }
        return String.format(Locale.US, "%.2fGB", megaByte / 1024);
    }
}
