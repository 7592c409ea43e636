/*
 * Two constant values, LEFT and RIGHT, with no behavior of their own.
 */
package com.braravik.kids.widget;

public enum PopupDirection {
    LEFT, RIGHT
}
