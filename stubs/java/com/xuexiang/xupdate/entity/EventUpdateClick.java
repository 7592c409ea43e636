// Stand-in for the EventBus event that the app's XUpdate copy posts when its update button is clicked (not served).
package com.xuexiang.xupdate.entity;

public class EventUpdateClick {
}
