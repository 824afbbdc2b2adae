/*
 * Wraps the Universal Image Loader configuration builder in a fluent API. Memory and thread
 * settings go straight to the library builder. Disk cache format, size and file naming are kept in
 * fields and combined into one LruDiskCache only when build() runs. Every setter returns this, so
 * calls chain in any order before build().
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.IOException;

/**
 * Builds the library's configuration. The no-argument methods take plain values of the library:
 * memory cache 13% of the app's memory, disk cache 50 MB, the default thread pool size
 * (3 images at once), and its default hash-code file names until an Encoder replaces them.
 */
public final class ImageLoaderConfigBuilder {
	private final Context context;
	private final ImageLoaderConfiguration.Builder builder;
	private Bitmap.CompressFormat diskCacheFormat;
	/**
	 * Stays 0 unless diskCacheSizePercentage() is called.
	 */
	private long diskCacheSize;
	/**
	 * Stays null until one of the two naming methods runs; if both are called, the later call
	 * wins.
	 */
	private FileNameGenerator fileNameGenerator;

	public ImageLoaderConfigBuilder(Context context) {
		this.context = context;
		this.builder = new ImageLoaderConfiguration.Builder(context);
	}

	public final ImageLoaderConfigBuilder diskCacheFormat(Bitmap.CompressFormat format) {
		this.diskCacheFormat = format;
		return this;
	}

	public final ImageLoaderConfigBuilder memoryCacheSizePercentage() {
		builder.memoryCacheSizePercentage(13);
		return this;
	}

	public final ImageLoaderConfigBuilder diskCacheSizePercentage() {
		// 50 * 1024 * 1024 = 52,428,800 bytes. The int product is well inside int range before it
		// is widened to long.
		this.diskCacheSize = 50 * 1024 * 1024;
		return this;
	}

	public final ImageLoaderConfigBuilder preloadConfigForEveryImageView() {
		// Passes the library's own constant, so the pool size follows the library's default.
		builder.threadPoolSize(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE);
		return this;
	}

	public final ImageLoaderConfigBuilder diskCacheFileNameType() {
		this.fileNameGenerator = new HashCodeFileNameGenerator();
		return this;
	}

	public final ImageLoaderConfigBuilder diskCacheFileNameGenerator(final Encoder encoder) {
		// Every image URI goes unchanged to the Encoder, so the cached file's name is exactly what
		// encode returns for that URI.
		this.fileNameGenerator = new FileNameGenerator() {
			@Override
			public String generate(String imageUri) {
				return encoder.encode(imageUri);
			}
		};
		return this;
	}

	public final ImageLoaderConfigBuilder defaultDisplayImageOptions(DisplayImageOptions options) {
		builder.defaultDisplayImageOptions(options);
		return this;
	}

	/**
	 * The disk cache is made here so that it takes the format, the size and the file names
	 * together; if it cannot be opened, the library keeps its own default disk cache.
	 */
	public final ImageLoaderConfiguration build() {
		try {
			// The directory comes from StorageUtils for this context. Format, size and naming must
			// already be set, because they are read only here.
			LruDiskCache diskCache = new LruDiskCache(StorageUtils.getCacheDirectory(context),
					fileNameGenerator, diskCacheSize);
			diskCache.setCompressFormat(diskCacheFormat);
			builder.diskCache(diskCache);
		} catch (IOException ex) {
			Logger.logException(ex);
		}
		// Runs whether or not the disk cache was created, so an IOException never stops the
		// configuration from being built.
		return builder.build();
	}
}
