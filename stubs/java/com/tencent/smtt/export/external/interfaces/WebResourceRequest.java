// Stand-in for Tencent X5 (TBS) WebResourceRequest (not served): the request that failed to load.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {

    boolean isForMainFrame();
}
