package com.bumptech.glide.util.O000000o;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for creating {@link Pools.Pool} objects with factories and
 * resetters, backed by {@link Pools.SynchronizedPool} instances.
 *
 * <p>Pool構築のファクトリクラス</p>
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class O000000o_2 {

    // Never touches its argument, so this one instance is cast to every element type.
    private static final O00000o<Object> O000000o =
            new O00000o<Object>() {
                @Override
                public void O000000o(Object object) {
                    // Do nothing.
                }
            };

    /**
     * A simple factory for creating new objects of a given type.
     *
     * @param <T> The type of object produced by the factory.
     */
    public interface O000000o_3<T> {
        T O00000Oo();
    }

    /**
     * A simple interface that allows objects to be "reset" before being returned to the pool.
     *
     * @param <T> The type of object that can be reset.
     */
    public interface O00000o<T> {
        void O000000o(T object);
    }

    /**
     * Creates a synchronized pool whose released objects are not reset.
     *
     * @param size    The maximum size of the pool.
     * @param factory The factory to use to create new instances.
     * @param <T>     The type of object the pool will create.
     */
    public static <T extends O00000o0_2> Pools.Pool<T> O000000o(int size, O000000o_3<T> factory) {
        // Released objects keep their state; only their recycled flag changes.
        return O000000o(new Pools.SynchronizedPool<T>(size), factory);
    }

    // Default capacity of 20 lists.
    public static <T> Pools.Pool<List<T>> O000000o(){
        return O000000o(20);
    }

    // Lists are cleared on release, before the inner pool can reject them, so a reused list always
    // starts empty.
    public static <T> Pools.Pool<List<T>> O000000o(int size){
        return O000000o(new Pools.SynchronizedPool<List<T>>(size),
                new O000000o_3<List<T>>() {
                    @Override
                    public List<T> O00000Oo() {
                        return O000000o();
                    }
                    public List<T>  O000000o(){ return new ArrayList<T>();}
                },
                new O00000o<List<T>>() {
                    @Override
                    public void O000000o(List<T> list) {
                        list.clear();
                    }
                });
    }

    private static <T extends O00000o0_2> Pools.Pool<T> O000000o(Pools.Pool<T> pool,
                                                                    O000000o_3<T> factory) {
        return O000000o(pool, factory, O00000Oo());
    }

    private static <T> Pools.Pool<T> O000000o(Pools.Pool<T> pool,
                                                    O000000o_3<T> factory, O00000o<T> resetter) {
        return new O00000Oo_2<T>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> O00000o<T> O00000Oo() {
        return (O00000o<T>) O000000o;
    }

    private static final class O00000Oo_2<T> implements Pools.Pool<T> {
        private final O000000o_3<T> O000000o;
        private final O00000o<T> O00000Oo;
        private final Pools.Pool<T> O00000o0;

        O00000Oo_2(Pools.Pool<T> pool, O000000o_3<T> factory, O00000o<T> resetter) {
            this.O00000o0 = pool;
            this.O000000o = factory;
            this.O00000Oo = resetter;
        }

        @Override
        public T acquire() {
            // An empty pool falls back to the factory; creation is logged under "FactoryPools" at
            // verbose level.
            T result = O00000o0.acquire();
            if (result == null) {
                result = O000000o.O00000Oo();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marked as not recycled so that checks made while the object is in use pass.
            if (result instanceof O00000o0_2) {
                ((O00000o0_2) result).a_().O000000o(false /*isRecycled*/);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // Marked as recycled before the reset and before the inner pool is asked to keep it.
            // The flag stays set even if a full pool drops the instance.
            if (instance instanceof O00000o0_2) {
                ((O00000o0_2) instance).a_().O000000o(true /*isRecycled*/);
            }
            O00000Oo.O000000o(instance);
            return O00000o0.release(instance);
        }
    }

    /**
     * Objects whose recycled state is tracked while they move in and out of a pool.
     */
    public interface O00000o0_2 {
        /**
         * Returns the tracker that holds this object's recycled flag.
         */
        com.bumptech.glide.util.O000000o.O00000o0_2 a_();
    }
}
