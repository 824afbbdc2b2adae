package unnamed;

/**
 * Callers set the public fields, then build() passes them to the library's options builder.
 */
public final class DisplayImageOptionsBuilder {
	public int imageResForEmptyUri;
	public int imageResOnLoading;
	public int imageResOnFail;
	public boolean cacheInMemory;
	public boolean cacheOnDisc;
	public boolean considerExifParams;
	public ImageScaleType imageScaleType;

	public final DisplayImageOptions build() {
		return new DisplayImageOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageForEmptyUri(imageResForEmptyUri)
				.showImageOnLoading(imageResOnLoading)
				.showImageOnFail(imageResOnFail)
				.cacheInMemory(cacheInMemory)
				.cacheOnDisk(cacheOnDisc)
				.considerExifParams(considerExifParams)
				.imageScaleType(imageScaleType.scaleType)
				.build());
	}
}
