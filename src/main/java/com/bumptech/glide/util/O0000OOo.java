package com.bumptech.glide.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache that evicts its least recently used entries first.
 *
 * @param <T> The type of the cached keys
 * @param <Y> The type of the cached values
 */
public class O0000OOo<T,Y>{
    /**
     * Access order (third argument true): get and put move an entry to the end, so iteration
     * starts at the least recently used entry.
     */
    private final Map<T,Y> O000000o = new LinkedHashMap<>(100,0.75f,true);
    private final long O00000Oo;
    private long O00000o;
    private long O00000o0;

    /**
     * @param size The maximum size of the cache.
     */
    public O0000OOo(long size){
        this.O00000Oo = size;
        this.O00000o0 = size;
    }

    /**
     * Returns the current maximum size of the cache.
     */
    public synchronized long O00000Oo(){
        return O00000o0;
    }

    /**
     * Returns the value cached for the given key, or null if there is none.
     */
    public synchronized Y O00000Oo(T key){
        return O000000o.get(key);
    }

    /**
     * Returns the size of the given entry. The default is 1.
     */
    protected int O000000o(Y entry){
        return 1;
    }

    /**
     * Inserts an item into the cache.
     * <p>
     * If the size of the value is not smaller than the maximum size of the cache, the value is
     * not stored but passed to {@link #O000000o(Object, Object)} and null is returned.
     * </p>
     *
     * @param key   The key to insert
     * @param value The value to insert
     * @return The value previously stored for the key, or null.
     */
    public synchronized Y O00000Oo(T key, Y value) {
        final long itemSize = O000000o(value);
        // An item at least as large as the whole cache is never stored and goes straight to the
        // removal hook; with the default size of 1, a maximum of 1 stores nothing.
        if (itemSize >= O00000o0) {
            O000000o(key, value);
            return null;
        }

        // A null value adds nothing to the tracked size.
        if (value != null) {
            O00000o += itemSize;
        }
        Y old = O000000o.put(key, value);
        // The replaced value's size is taken back out. The hook fires only when the new value
        // differs, so putting the same value again reports no eviction.
        if (old != null) {
            O00000o -= O000000o(old);
            if (!old.equals(value)) {
                O000000o(key, old);
            }
        }
        O00000o0();
        return old;
    }
    /**
     * Removes the item at the given key and returns the value if present.
     *@param key Key used to find item to remove.
     */
    public synchronized Y O00000o0(T key) {
        Y value = O000000o.remove(key);
        if (value != null) {
            O00000o -= O000000o(value);
        }
        return value;
    }

    /**
     * Removes all items from the cache by calling {@link #O000000o(long)} with {@code 0}.
     */
    public void O000000o() {
        // Evicts every entry through the removal hook.
        O000000o(0L);
    }

    /**
     * Evicts objects from the cache until the total size of remaining objects is equal to or just under
     * the given size.
     *
     * @param size The size the cache should evict to.
     */
    protected synchronized void O000000o(long size) {
        // Removes from the head, the least recently used entry, until the total fits. The hook
        // runs only after the entry is out of the map.
        while (O00000o > size) {
            final Iterator< Map.Entry<T, Y> > iterator = O000000o.entrySet().iterator();
            final Map.Entry<T, Y> last = iterator.next();
            final Y toRemove = last.getValue();
            O00000o -= O000000o(toRemove);
            final T key = last.getKey();
            iterator.remove();
            O000000o(key, toRemove);
        }
    }
    /**
     * Trims to the current maximum after each insert.
     */
    private void O00000o0(){
        O000000o(O00000o0);
    }
    /**
     * Called for evicted, rejected and replaced entries; does nothing unless overridden.
     */
    protected void O000000o(T key, Y item){}

}
