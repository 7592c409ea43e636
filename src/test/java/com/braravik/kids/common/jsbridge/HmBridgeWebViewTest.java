/*
 * Checks HmBridgeWebView's message flow with the page. A queue of page messages is accepted only
 * after the bridge has asked for it. Each message goes to the handler registered under its name,
 * or to the default handler otherwise. A handler's answer to a message with a callbackId is held
 * as a startup message until it is dispatched as a javascript: URL.
 */
package com.braravik.kids.common.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HmBridgeWebViewTest {

    @Test
    public void thePageQueueGoesToTheNamedHandlersAndAnswersWaitForTheLoad() {
        HmBridgeWebView bridge = new HmBridgeWebView(RuntimeEnvironment.getApplication());
        List<String> got = new ArrayList<>();
        bridge.registerHandler("webCall", (data, answer) -> {
            got.add("webCall " + data);
            answer.onCallBack("it's done");
        });
        bridge.setDefaultHandler((data, answer) -> got.add("default " + data));

        // a queue returned unasked is dropped
        bridge.handlerReturnData("yy://return/_fetchQueue/[{\"handlerName\":\"webCall\",\"data\":\"0\"}]");
        assertTrue(got.isEmpty());

        bridge.flushMessageQueue();
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(bridge).getLastLoadedUrl());
        // A string data value reaches its handler unchanged. The object data of the unknown
        // handler reaches the default handler as its JSON text.
        bridge.handlerReturnData("yy://return/_fetchQueue/[{\"handlerName\":\"webCall\",\"data\":\"{\\\"protocol\\\":1}\",\"callbackId\":\"cb_1\"},"
                + "{\"handlerName\":\"unknown\",\"data\":{\"a\":1}}]");
        assertEquals(List.of("webCall {\"protocol\":1}", "default {\"a\":1}"), got);

        // the answer waits for the page's load, then goes to the page's callback
        assertEquals(1, bridge.getStartupMessage().size());
        bridge.dispatchMessage(bridge.getStartupMessage().get(0));
        // The single quote in the answer is escaped with a backslash so that it fits inside the
        // single-quoted JavaScript string.
        assertEquals("javascript:WebViewJavascriptBridge._handleMessageFromNative('{\"responseId\":\"cb_1\",\"responseData\":\"it\\'s done\"}');",
                shadowOf(bridge).getLastLoadedUrl());
    }
}
