// Stand-in for Alibaba's crash-reporting adapter AliHaAdapter (not served): keeps the custom info pairs
// in memory and sends nothing.
package com.alibaba.ha.adapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliHaAdapter {

    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    private final Map<String, String> customInfo = new ConcurrentHashMap<>();

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void addCustomInfo(String key, String value) {
        customInfo.put(key, value);
    }
}
