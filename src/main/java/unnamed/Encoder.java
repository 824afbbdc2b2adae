/*
 * One-method hook that ImageLoaderConfigBuilder wraps as the disk cache's file name generator.
 */
package unnamed;

/**
 * Turns a key (an image address) into the name the disk cache stores it under.
 */
public interface Encoder {
	public abstract String encode(String key);
}
