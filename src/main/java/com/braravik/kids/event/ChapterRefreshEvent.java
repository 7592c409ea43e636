/*
 * Has no fields or methods; its type alone serves as the signal.
 */
package com.braravik.kids.event;

public class ChapterRefreshEvent {
}
