package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the type argument a subclass gives, e.g. ArrayList&lt;NewsInfo&gt;, for JsonParser.
 */
public abstract class ResultHolder<T> {
	public final Type type;

	public ResultHolder() {
		this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
