package com.braravik.kids.biz.presenter;

import com.braravik.kids.base.BasePresenterImpl;

/** 不需要presenter的页面用它占位 */
public class EmptyPresenter extends BasePresenterImpl {
}
