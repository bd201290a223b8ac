package com.android.business.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every tree and list item the business modules hand out. uuid identifies the item;
 * extand attributes carry values that the views attach to it (tree state, parent address, ...).
 */
public class DataInfo implements Serializable, Cloneable {
    private String uuid;
    private int nodeType;
    private HashMap<String, Object> extandAttributes = new HashMap<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public Object getExtandAttributeValue(String key) {
        synchronized (extandAttributes) {
            return extandAttributes.get(key);
        }
    }

    public void setExtandAttributeValue(String key, Object value) {
        synchronized (extandAttributes) {
            extandAttributes.put(key, value);
        }
    }

    public void removeExtandAttributeValue(String key) {
        synchronized (extandAttributes) {
            extandAttributes.remove(key);
        }
    }

    /**
     * A copy with its own extand attributes, so that marks set on the copy leave the original
     * unchanged.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException {
        DataInfo copy = (DataInfo) super.clone();
        synchronized (extandAttributes) {
            copy.extandAttributes = (HashMap<String, Object>) extandAttributes.clone();
        }
        return copy;
    }
}
