// Stand-in for Tencent X5 (TBS) WebResourceError (not served): the load error; the app reads nothing of it.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceError {
}
