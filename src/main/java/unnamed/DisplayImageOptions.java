package unnamed;

/**
 * How each image is shown; built by DisplayImageOptionsBuilder and handed to the library.
 */
public final class DisplayImageOptions {
	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}
}
