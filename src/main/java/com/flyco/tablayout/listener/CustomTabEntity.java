/*
 * Supplies a tab's title and the two int icon values for its selected and unselected states.
 */
package com.flyco.tablayout.listener;

/**
 * Implementers must supply all three values, one String and two ints, since there are no defaults.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
