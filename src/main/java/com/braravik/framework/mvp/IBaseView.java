/*
 * Lists the calls a presenter can make on its screen: toasts plus the loading, empty and error
 * states.
 */
package com.braravik.framework.mvp;

public interface IBaseView {

    void showToast(int resId);

    void showToast(String shareUrl);

    void showError();

    void showEmpty();

    void showLoading();
}
