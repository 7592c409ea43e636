/*
 * Has no fields or methods; its type alone serves as the signal.
 */
package com.braravik.kids.model;

public class UserInfoChangedEvent {
}
