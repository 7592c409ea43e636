/*
 * Immutable pair of a display name and a URL for one video quality.
 */
package com.braravik.kids.bean;

/**
 * One definition of a video: its name (标清/高清) and URL.
 */
public class SwitchVideoModel {

    private final String name;
    private final String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the name, so anything that renders an object through toString, such as an
     * ArrayAdapter, shows the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
