/*
 * Abstract base with no members; it implements only the marker interface.
 */
package com.braravik.framework.mvp;

public abstract class BasePresenter implements IMvpMarker {

}
