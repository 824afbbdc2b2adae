/*
 * Process-wide holder set up before any activity runs. onCreate configures and starts the shared
 * image loader and opens two DataManager instances by database file name. It also opens the
 * package-named private preferences and gets the connectivity service; activities then reach all
 * of these through the final getters. The toast helper keeps the last toast so that a new message
 * replaces it instead of queuing behind it. Low-memory and termination callbacks empty both image
 * caches, and the loader must be initialized here before any screen asks it to display an image.
 */
package com.rentetec.changanapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Stack;

import unnamed.DataManager;
import unnamed.ImageLoaderConfigBuilder;
import unnamed.Md5Encoder;

public class BLApplication extends Application {

	private ImageLoader imageLoader;

	private DataManager changanDb;

	private DataManager cityDb;

	private SharedPreferences preferences;

	private ConnectivityManager connectivityManager;

	/**
	 * Last toast shown, kept only so that the next showToast call can cancel it.
	 */
	private Toast toast;

	/**
	 * Activities register and unregister themselves here; within this class the stack is only
	 * added to and removed from.
	 */
	private Stack<Activity> activityStack;

	@Override
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// The same loading drawable is used for an empty URI, for loading and for failure, so a
		// broken image looks the same as one still loading.
		optionsBuilder.showImageForEmptyUri(R.drawable.loading);// 设置图片 URI 为空时显示的缺省图
		optionsBuilder.showImageOnLoading(R.drawable.loading);// 设置图片正在加载时显示的图片
		optionsBuilder.showImageOnFail(R.drawable.loading);// 设置图片加载失败时显示的图片
		optionsBuilder.cacheInMemory(true);// 开启内存缓存
		optionsBuilder.cacheOnDisk(true);// 开启硬盘缓存
		optionsBuilder.considerExifParams(true);// 开启调整图片方向
		optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);//使用BitmapFactory.Options中inSampleSize变量对Bitmap进行缩放,降低图片加载内存
		DisplayImageOptions options = optionsBuilder.build();
		ImageLoaderConfiguration config = new ImageLoaderConfigBuilder(getApplicationContext())
				.diskCacheFormat(Bitmap.CompressFormat.JPEG)// 硬盘缓存格式
				.memoryCacheSizePercentage()// 设置内存缓存大小
				.diskCacheSizePercentage()// 设置硬盘缓存大小
				.preloadConfigForEveryImageView()// 开启原始图片预加载
				.diskCacheFileNameType()// 保存硬盘文件名的类型
				.diskCacheFileNameGenerator(new Md5Encoder())// 以MD5方式在硬盘中保存文件名
				.defaultDisplayImageOptions(options)// 全局默认的DisplayImageOptions
				.build();// 开始构建

		// The loader is a singleton, so this configuration is what every screen using
		// getImageLoader gets; init has to run before resume and before any displayImage call.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		imageLoader.resume();// 开始加载图片
		this.changanDb = DataManager.getInstance(context, "changan.db");
		this.cityDb = DataManager.getInstance(context, "city.db");
		this.preferences = getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
		this.activityStack = new Stack<Activity>();
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	}

	public final boolean isNetworkAvailable() {
		// onCreate normally sets the manager; this lazy lookup covers a call made while the field
		// is still null.
		if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        }
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the call returns null, which counts as unavailable.
		return networkInfo == null ? false : networkInfo.isAvailable();
	}

	public final void showToast(String msg, Context context) {
		// A null or empty message is ignored and leaves any current toast showing.
		if (!TextUtils.isEmpty(msg)) {
			if (toast != null) {
                toast.cancel();
            }
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public final ImageLoader getImageLoader() {
		return imageLoader;
	}

	public final DataManager getChanganDb() {
		return changanDb;
	}

	public final DataManager getCityDb() {
		return cityDb;
	}

	public final SharedPreferences getPreferences() {
		return preferences;
	}

	public final void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public final void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}
	
	/**
	 * A null loader means onCreate has not set it yet, so nothing is cleared; otherwise both
	 * caches are emptied and images must be fetched again.
	 */
	private void releaseImageLoader() {
		if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		releaseImageLoader();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		releaseImageLoader();
	}

}
