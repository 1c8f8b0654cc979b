/*
 * Carries one request's path, request code and optional HttpParams. After setJson stores the
 * decoded answer, it also reads that answer's status, msg and data fields. Every reader copes with
 * no answer yet: status 0, msg empty, data null.
 */
package org.calmedex.net;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * One request: path, request code, parameters, and the answer's {status, msg, data}.
 */
public class RequestCall {

    private final String url;
    private final int requestCode;
    private HttpParams params;
    private HttpHeaders headers;
    private JSONObject json;

    public RequestCall(String url, int channelId) {
        this(url, channelId, null);
    }

    public RequestCall(String url, int channelId, HttpParams params) {
        this.url = url;
        // The channelId argument is what getRequestCode returns.
        this.requestCode = channelId;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public int getStatus() {
        return json == null ? 0 : json.optInt("status");
    }

    public boolean isSuccess() {
        // Only status 1 counts as success; a missing status reads as 0.
        return getStatus() == 1;
    }

    public String getMsg() {
        return json == null ? "" : json.optString("msg");
    }

    public Object getData() {
        if (json == null) return null;
        Object data = json.opt("data");
        // A missing data field, or one that isn't a JSONObject (an array, a string, JSON null),
        // comes back as a new empty JSONObject, so callers can cast the result to JSONObject.
        return data instanceof JSONObject ? data : new JSONObject();
    }
}
