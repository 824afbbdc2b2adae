/*
 * Adds a total-size limit on top of ReferenceCache. A synchronized list tracks the values counted
 * against the limit, and an AtomicInteger holds their summed size. Subclasses define how a value
 * is measured and which value is evicted first. remove and clear keep the list and the total in
 * step with the base cache.
 */
package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SizeLimitedCache<K, V> extends ReferenceCache<K, V> {
	private final int maxSize;
	private final List<V> items;
	private final AtomicInteger size;

	public SizeLimitedCache(int maxSize) {
		this.items = Collections.synchronizedList(new LinkedList<V>());
		this.maxSize = maxSize;
		this.size = new AtomicInteger();
		// The warning is logged above 16 * 1024 * 1024, which is 16 MB when sizeOf counts bytes.
		if (maxSize > 16 * 1024 * 1024) {
			Logger.log(Log.WARN, null, "You set too large memory cache size (more than %1$d Mb)", new Object[]{16});
		}
	}

	@Override
	public boolean put(K key, V value) {
		boolean putted = false;
		int valSize = sizeOf(value);
		int maxSize = this.maxSize;
		int size = this.size.get();
		// A value not smaller than maxSize is not counted or tracked, yet it is still stored in
		// the base cache, and put returns false. Example: maxSize 100, size 80, new value 30:
		// entries are evicted until size + 30 <= 100.
		if (valSize < maxSize) {
			// evict entries until the new value fits
			while (size + valSize > maxSize) {
				V removed = removeOldest();
				// Only a value that was still tracked lowers the total, so a value is never
				// subtracted twice.
				if (items.remove(removed)) {
					size = this.size.addAndGet(-sizeOf(removed));
				}
			}
			items.add(value);
			this.size.addAndGet(valSize);
			putted = true;
		}
		super.put(key, value);
		return putted;
	}

	@Override
	public void remove(K key) {
		V value = super.get(key);
		if (value != null) {
			if (items.remove(value)) {
				size.addAndGet(-sizeOf(value));
			}
		}
		super.remove(key);
	}

	@Override
	public void clear() {
		items.clear();
		size.set(0);
		super.clear();
	}

	protected abstract int sizeOf(V data);

	protected abstract V removeOldest();
}
