/*
 * Recordable media types, each carrying the suffix that startRecord appends to a recording's name.
 */
package com.example.lib_camrea1;

public enum MediaType {
    VIDEO("mp4");

    final String suffix;

    MediaType(String suffix) {
        this.suffix = suffix;
    }
}
