// Stand-in for lzyzsd JsBridge's Message (not served): one message between page and app in its JSON form:
// from the page {handlerName, data, callbackId}, an answer to the page {responseId, responseData}.
package com.github.lzyzsd.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private String handlerName;
    private String data;
    private String callbackId;
    private String responseId;
    private String responseData;

    public String getHandlerName() {
        return handlerName;
    }

    public String getData() {
        return data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("handlerName", handlerName);
            o.putOpt("data", data);
            o.putOpt("callbackId", callbackId);
            o.putOpt("responseId", responseId);
            o.putOpt("responseData", responseData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    /** The page's queue, a JSON array of messages; text that is no such array gives no message. */
    public static List<Message> toObjectList(String json) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Only the fields a page sends are read here; responseId and responseData in the
                // page's JSON are dropped, while JsBridge's own Message also reads those two.
                Message m = new Message();
                m.handlerName = o.optString("handlerName", null);
                m.data = o.optString("data", null);
                m.callbackId = o.optString("callbackId", null);
                list.add(m);
            }
        } catch (JSONException e) {
            return list;
        }
        return list;
    }
}
