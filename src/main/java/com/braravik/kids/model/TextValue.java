/*
 * Immutable holder of one string, fixed at construction; a null is kept as is.
 */
package com.braravik.kids.model;

public class TextValue {
    private final String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
