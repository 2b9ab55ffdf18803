/*
 * Passes objects between screens without serializing them. putIntentObject keeps the object in a
 * concurrent map under a fresh random UUID and puts only that id in the intent. getIntentObject
 * looks the id up again, and reading an entry leaves it in the map.
 */
package com.quavozo.brokers.extdata;

import android.content.Intent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import support.vx.app.ext.ExternalSupportData;

/**
 * 临时数据：把对象交给下一个页面。对象留在内存中，intent 只带它的键。
 */
public class TmpMemoryData extends ExternalSupportData {
    private final Map<String, Object> mObjects = new ConcurrentHashMap<String, Object>();

    public void putIntentObject(Intent intent, String key, Object object) {
        String id = UUID.randomUUID().toString();
        // object must not be null, because ConcurrentHashMap rejects null values with a
        // NullPointerException.
        mObjects.put(id, object);
        intent.putExtra(key, id);
    }

    @SuppressWarnings("unchecked")
    public <T> T getIntentObject(Intent intent, String key) {
        String id = intent.getStringExtra(key);
        // Null when the intent lacks the key or the id is not in the map. The cast is unchecked,
        // so a wrong T fails only where the caller uses the result.
        return id == null ? null : (T) mObjects.get(id);
    }

    public void printDetail(StringBuilder sb) {
        sb.append("TmpMemoryData: ").append(mObjects.size()).append(" objects");
        for (Map.Entry<String, Object> entry : mObjects.entrySet()) {
            sb.append("\n  ").append(entry.getKey()).append(" = ").append(entry.getValue().getClass().getName());
        }
    }
}
