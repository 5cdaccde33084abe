// Stand-in for the Baidu location SDK (com.baidu.location): a point of interest near a fix.
package com.baidu.location;

/** A named place near a fix. */
public class Poi {
    private final String id;
    private final String name;

    public Poi(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
