/*
 * City entry of a province; id has a setter but no getter, so only the name is read back.
 */
package com.work.light.sale.data;

/**
 * 城市
 */
public class ChildZone {
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
