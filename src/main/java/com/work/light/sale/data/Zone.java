/*
 * Province entry with its id, name and a linked list of cities; all three are read-only here.
 */
package com.work.light.sale.data;

import java.util.LinkedList;

/**
 * 省份，raw/zone 中的一项
 */
public class Zone {
    private String id;
    private String name;
    /** 城市 */
    private LinkedList<ChildZone> childrens;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LinkedList<ChildZone> getChildrens() {
        return childrens;
    }
}
