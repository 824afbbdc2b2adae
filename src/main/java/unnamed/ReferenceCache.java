/*
 * Keyed store that holds values through references made by subclasses; whether a value can be
 * reclaimed depends on the Reference type that createReference returns.
 */
package unnamed;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class ReferenceCache<K, V> implements KeyedStore<K, V> {

	private final Map<K, Reference<V>> entries = Collections
			.synchronizedMap(new HashMap<K, Reference<V>>());

	@Override
	public V get(K key) {
		Reference<V> ref = entries.get(key);
		// Returns null both for a missing key and for a key whose referent was cleared; that stale
		// entry stays until it is removed.
		return ref != null ? ref.get() : null;
	}

	@Override
	public boolean put(K key, V value) {
		entries.put(key, createReference(value));
		return true;
	}

	@Override
	public void remove(K key) {
		entries.remove(key);
	}

	@Override
	public final Collection<K> keys() {
		synchronized (entries) {
			// Iterating a synchronized map's view needs the map's own lock, and the copy lets
			// callers iterate without holding it.
			return new HashSet<K>(entries.keySet());
		}
	}

	@Override
	public void clear() {
		entries.clear();
	}

	protected abstract Reference<V> createReference(V value);

}
