/*
 * KeyedStore wrapper whose put scans the delegate's keys while holding the delegate's lock,
 * dropping a key the comparator treats as matching the new one before storing. Every other call
 * goes straight to the delegate.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 存入时先移除与新键比较相等的旧键
 */
public final class SynchronizedCache<K, V> implements KeyedStore<K, V> {

    private final Comparator<K> comparator;
    private final KeyedStore<K, V> delegate;

    public SynchronizedCache(KeyedStore<K, V> delegate,
            Comparator<K> comparator) {
        this.delegate = delegate;
        this.comparator = comparator;
    }

    @Override
    public final boolean put(K key, V value) {
        synchronized (this.delegate) {
            K deleteKey = null;
            Iterator<K> cacheKeys = this.delegate.keys().iterator();
            // Stops at the first matching key, so at most one old key is removed. With a
            // case-insensitive comparator, putting "a" after "A" removes "A" before storing "a".
            while (true) {
                if (cacheKeys.hasNext()) {
                    K cacheKey = cacheKeys.next();
                    if (this.comparator.compare(key, cacheKey) == 0) {
                        deleteKey = cacheKey;
                    } else {
                        continue;
                    }
                }
                if (deleteKey != null) {
                    this.delegate.remove(deleteKey);
                }
                break;
            }
        }
        // The put itself and its result come from the delegate, after the lock is released.
        return this.delegate.put(key, value);
    }

    @Override
    public final V get(K key) {
        return this.delegate.get(key);
    }

    @Override
    public final void remove(K key) {
        this.delegate.remove(key);
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final Collection<K> keys() {
        return this.delegate.keys();
    }
}
