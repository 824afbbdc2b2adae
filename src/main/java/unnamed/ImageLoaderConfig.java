package unnamed;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The loader's configuration, built by ImageLoaderConfigBuilder.
 */
public final class ImageLoaderConfig {
	final ImageLoaderConfiguration configuration;

	ImageLoaderConfig(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}
}
