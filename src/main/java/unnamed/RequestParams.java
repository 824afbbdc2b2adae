/*
 * Collects request parameters in three maps: plain strings, file parts and lists of repeated
 * values. It renders them as a readable query string, an HTTP entity or a URL-encoded string.
 * toHttpEntity builds a multipart entity when any file entry exists and otherwise a UTF-8 form
 * entity. toNameValuePairs feeds both the form entity and toEncodedString. Iteration follows
 * ConcurrentHashMap order, not insertion order.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public final class RequestParams {
	/**
	 * The charset is shared by the form entity and the encoded string.
	 */
	private static String charset = HTTP.UTF_8;

	protected ConcurrentHashMap<String, String> stringParams = new ConcurrentHashMap();
	protected ConcurrentHashMap<String, FileEntry> fileParams = new ConcurrentHashMap();
	protected ConcurrentHashMap<String, ArrayList<String>> listParams = new ConcurrentHashMap();

	public final void put(String key, String value) {
		// Null keys or values are dropped, which also keeps ConcurrentHashMap from throwing on
		// null; a repeated key replaces the earlier value.
		if ((key == null) || (value == null)) { return; }
		this.stringParams.put(key, value);
	}

	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder();
		for (ConcurrentHashMap.Entry entry : this.stringParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append((String) entry.getKey());
			result.append("=");
			result.append((String) entry.getValue());
		}

		for (ConcurrentHashMap.Entry entry : this.fileParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append((String) entry.getKey());
			result.append("=");
			result.append("FILE");
		}

		for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : this.listParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			ArrayList<String> values = entry.getValue();
			for (int i = 0; i < values.size(); i++) {
				if (i != 0) {
					result.append("&");
				}
				result.append(entry.getKey());
				result.append("=");
				result.append(values.get(i));
			}
		}

		return result.toString();
	}

	public final HttpEntity toHttpEntity() {
		HttpEntity entity = null;
		// Any file entry forces the multipart form, even one whose stream is null and is skipped
		// below.
		if (!this.fileParams.isEmpty()) {
			MultipartFormEntity multipartEntity = new MultipartFormEntity();

			for (Map.Entry<String, String> entry : this.stringParams.entrySet()) {
				multipartEntity.put(entry.getKey(), entry.getValue());
			}

			for (Map.Entry<String, ArrayList<String>> entry : this.listParams.entrySet()) {
				ArrayList<String> paramList = entry.getValue();

				for (String value : paramList) {
					multipartEntity.put(entry.getKey(), value);
				}

			}

			int lastIndex = this.fileParams.entrySet().size() - 1;

			for (Map.Entry<String, FileEntry> entry : this.fileParams.entrySet()) {
				FileEntry fileEntry = entry.getValue();
				if (fileEntry.stream == null)
					continue;
				if (fileEntry.contentType != null) {
					multipartEntity.addFile(entry.getKey(), fileEntry.getFileName(), fileEntry.stream, fileEntry.contentType);
				} else {
					multipartEntity.addFile(entry.getKey(), fileEntry.getFileName(), fileEntry.stream);
				}
			}

			entity = multipartEntity;
		} else {
			try {
				// Each string entry becomes one pair, and each list value becomes its own pair
				// under the list's key.
				entity = new UrlEncodedFormEntity(toNameValuePairs(), charset);
			} catch (UnsupportedEncodingException e) {
				// On UnsupportedEncodingException the entity stays null and the method returns
				// null.
				e.printStackTrace();
			}
		}

		return entity;
	}

	private List<BasicNameValuePair> toNameValuePairs() {
		List<BasicNameValuePair> params = new LinkedList();

		for (Map.Entry<String, String> entry : this.stringParams.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		for (Map.Entry<String, ArrayList<String>> entry : this.listParams.entrySet()) {
			ArrayList<String> paramList = entry.getValue();

			for (String value : paramList) {
				params.add(new BasicNameValuePair(entry.getKey(), value));
			}
		}

		return params;
	}

	/**
	 * The pairs are form-encoded, so a pair (q, "a b") becomes "q=a+b".
	 */
	protected final String toEncodedString() {
		return URLEncodedUtils.format(toNameValuePairs(), charset);
	}
}
