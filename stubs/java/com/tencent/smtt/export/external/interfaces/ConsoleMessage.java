// Stand-in for Tencent X5 (TBS) ConsoleMessage (not served): one line of the page's console.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {

    String message();

    int lineNumber();

    String sourceId();
}
