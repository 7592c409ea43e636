// Stand-in for the EventBus event that the app's XUpdate copy posts when its prompt is dismissed (not served).
package com.xuexiang.xupdate.entity;

public class EventUpdateDismiss {
}
