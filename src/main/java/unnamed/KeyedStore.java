package unnamed;

import java.util.Collection;

/**
 * A generic key/value store. put reports success as a boolean; remove and clear return nothing.
 */
public interface KeyedStore<K, V> {
    /** Get a value by its key */
    public V get(K key);

    /** Put a key/value pair into the store */
    public boolean put(K key, V value);

    /** Clear all keys and values from the store */
    public void clear();

    /** Remove a key/value pair from the store */
    public void remove(K key);

    /** All the keys from the store */
    public Collection<K> keys();
}
