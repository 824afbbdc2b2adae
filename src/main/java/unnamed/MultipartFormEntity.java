/*
 * Collects form parts in an httpmime builder and presents them as an HttpEntity. Every entity
 * method delegates to a single entity that is built lazily from the builder on first use. All
 * parts must therefore be added before any HttpEntity method is called, because that first call
 * fixes the body for good.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A multipart/form-data body of text fields and file parts, built by httpmime once the parts are
 * added.
 */
final class MultipartFormEntity implements HttpEntity {
	/**
	 * Labels text fields text/plain in UTF-8, so non-ASCII values are sent as UTF-8 bytes.
	 */
	private static final ContentType TEXT = ContentType.create("text/plain", Consts.UTF_8);

	/**
	 * The builder charset also governs part headers, such as file names containing non-ASCII
	 * characters.
	 */
	private final MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Consts.UTF_8);
	private HttpEntity entity;

	public final void put(String key, String value) {
		this.builder.addTextBody(key, value, TEXT);
	}

	public final void addFile(String name, String fileName, InputStream stream) {
		// DEFAULT_BINARY is application/octet-stream.
		this.builder.addBinaryBody(name, stream, ContentType.DEFAULT_BINARY, fileName);
	}

	public final void addFile(String name, String fileName, InputStream stream, String contentType) {
		// contentType is a MIME string such as "image/jpeg", parsed by ContentType.parse.
		this.builder.addBinaryBody(name, stream, ContentType.parse(contentType), fileName);
	}

	private HttpEntity built() {
		// Caching matters here. Each build picks its own boundary, so the Content-Type header
		// (which carries the boundary), the length and the written body must all come from the
		// same build.
		if (this.entity == null) {
			this.entity = this.builder.build();
		}
		return this.entity;
	}

	@Override
	public final boolean isRepeatable() {
		return built().isRepeatable();
	}

	@Override
	public final boolean isChunked() {
		return built().isChunked();
	}

	@Override
	public final long getContentLength() {
		// httpmime treats a stream part as unknown length, so this returns -1. The entity then
		// reports itself as not repeatable and as chunked.
		return built().getContentLength();
	}

	@Override
	public final Header getContentType() {
		return built().getContentType();
	}

	@Override
	public final Header getContentEncoding() {
		return built().getContentEncoding();
	}

	@Override
	public final InputStream getContent() throws IOException {
		return built().getContent();
	}

	@Override
	public final void writeTo(OutputStream outstream) throws IOException {
		built().writeTo(outstream);
	}

	@Override
	public final boolean isStreaming() {
		return built().isStreaming();
	}

	@Override
	@Deprecated
	public final void consumeContent() throws IOException {
		built().consumeContent();
	}
}
