/*
 * Routes JsBridge traffic for one page through two maps: handlers by name for calls the page
 * makes, and one-shot response callbacks keyed by function name for data the page returns. Replies
 * to page calls are either buffered in startupMessage or sent at once, depending on whether the
 * host has cleared that list.
 */
package com.braravik.kids.common.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JsBridge over the system WebView. The page queues its messages and signals with a yy:// URL; the
 * host's WebViewClient then calls flushMessageQueue, the page hands the queue back as
 * yy://return/_fetchQueue/&lt;json&gt;, which the client passes to handlerReturnData, and each message goes
 * to the handler registered under its name. Answers go back through WebViewJavascriptBridge.js.
 */
public class HmBridgeWebView extends WebView {
    private static final String RETURN = "yy://return/";
    private static final String FETCH_QUEUE = "_fetchQueue";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * One-shot entries: handlerReturnData removes each one, so a return is delivered at most once
     * per registration.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler;
    /**
     * While this is non-null, queueMessage buffers replies here instead of sending them; the host
     * drains the list and sets it to null once the bridge script is in the page.
     */
    private List<Message> startupMessage = new ArrayList<>();

    public HmBridgeWebView(Context context) {
        super(context);
    }

    public HmBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void handlerReturnData(String url) {
        String rest = url.substring(RETURN.length());
        int slash = rest.indexOf('/');
        String function = slash < 0 ? rest : rest.substring(0, slash);
        CallBackFunction callback = responseCallbacks.remove(function);
        if (callback != null) {
            callback.onCallBack(slash < 0 ? "" : rest.substring(slash + 1));
        }
    }

    public void flushMessageQueue() {
        // Only one fetch can be pending: a second flush before the return reuses the same entry,
        // and the second return finds none.
        responseCallbacks.put(FETCH_QUEUE, this::receiveQueue);
        loadUrl("javascript:WebViewJavascriptBridge." + FETCH_QUEUE + "();");
    }

    private void receiveQueue(String json) {
        for (Message m : Message.toObjectList(json)) {
            String callbackId = m.getCallbackId();
            CallBackFunction answer = data -> {
                // Messages without a callbackId expect no answer, so whatever the handler answers
                // is dropped.
                if (TextUtils.isEmpty(callbackId)) return;
                Message response = new Message();
                response.setResponseId(callbackId);
                response.setResponseData(data);
                queueMessage(response);
            };
            BridgeHandler handler = m.getHandlerName() == null ? null : handlers.get(m.getHandlerName());
            // Unnamed or unregistered messages fall back to defaultHandler; with none set the
            // message is dropped.
            if (handler == null) handler = defaultHandler;
            if (handler != null) handler.handler(m.getData(), answer);
        }
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) startupMessage.add(m);
        else dispatchMessage(m);
    }

    public void dispatchMessage(Message m) {
        // Backslashes are doubled before quotes are escaped so the JSON survives the single-quoted
        // JS literal; the other order would double the backslashes added for quotes. Example: it's
        // becomes it\'s.
        String json = m.toJson().replace("\\", "\\\\").replace("'", "\\'");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }
}
