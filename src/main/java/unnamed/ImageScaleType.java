package unnamed;

/**
 * How a picture is scaled down while it is decoded; each value stands for the library's own.
 */
public enum ImageScaleType {
	IN_SAMPLE_POWER_OF_2(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2);

	final com.nostra13.universalimageloader.core.assist.ImageScaleType scaleType;

	private ImageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
