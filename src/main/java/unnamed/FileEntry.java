/*
 * Holds one file upload part; getFileName substitutes "nofilename" when no name is set.
 */
package unnamed;

import java.io.InputStream;

final class FileEntry {
	public InputStream stream;
	public String fileName;
	public String contentType;

	public final String getFileName() {
		if (this.fileName != null) {
			return this.fileName;
		}
		return "nofilename";
	}
}
