package com.braravik.kids.common.http;

import com.braravik.framework.mvp.IMvpMarker;

/**
 * 使用MVP
 */

public interface KidsView extends IMvpMarker {
}
