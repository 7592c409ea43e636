/*
 * Wraps the default MMKV instance, taken once when the object first loads, as a string-only
 * key-value store.
 */
package com.braravik.kids.common

import com.tencent.mmkv.MMKV

/** 利用mmkv做数据存储 */
object MmkvStore {
    private var kv: MMKV = MMKV.defaultMMKV()

    fun put(key: String, value: String?) {
        kv.encode(key, value)
    }

    fun get(key: String): String? = kv.decodeString(key)

    fun remove(key: String) {
        kv.remove(key)
    }
}
