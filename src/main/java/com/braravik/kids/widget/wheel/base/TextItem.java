/*
 * WheelItem holding a fixed string, which getText returns unchanged.
 */
package com.braravik.kids.widget.wheel.base;

public class TextItem implements WheelItem {
    private final String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
