package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parses JSON text into model objects with Gson; keys map one to one to field names.
 */
public final class JsonParser {
	private final Gson gson = new Gson();

	public final <T> T fromJson(String json, Type type) {
		return this.gson.fromJson(json, type);
	}

	public final <T> T fromJson(String json, Class<T> clazz) {
		return this.gson.fromJson(json, clazz);
	}
}
