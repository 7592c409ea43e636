/*
 * Marker interface with no methods, implemented by BasePresenter.
 */
package com.braravik.framework.mvp;

public interface IMvpMarker {
}
