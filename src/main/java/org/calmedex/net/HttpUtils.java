/*
 * Runs the app's HTTP requests on top of OkGo and a shared OkHttpClient. BaseApi passes a
 * RequestCall and a JsonCallBack to get or post. request resolves a relative URL against baseUrl,
 * builds the OkGo request, tags it with the callback's net tag, copies headers and params, and
 * executes it with the StringCallback from getCallBack. That callback decrypts the body when
 * AesUtil.isEncrypt is set, parses it into a JSONObject stored on the RequestCall, and forwards
 * start, success, error and finish to the JsonCallBack.
 */
package org.calmedex.net;

import android.app.Application;

import com.blankj.utilcode.util.ObjectUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.Logs;

public class HttpUtils {

    private static HttpUtils httpUtils;

    /**
     * Prefix for relative request URLs; setBaseUrl changes it for every later request and for the
     * URL written by showLog.
     */
    private static String baseUrl = "https://api.example/";

    public static HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public void init(Application application) {
        // Configures OkGo globally: the shared client, no response cache and a retry count of
        // three.
        OkGo.getInstance().init(application).setOkHttpClient(getOkHttpClient()).setCacheMode(CacheMode.NO_CACHE).setCacheTime(-1).setRetryCount(3);
    }

    private static OkHttpClient okHttpClient;

    /**
     * Swapping the client also updates OkGo, so later requests and cancelTag or cacaelAll use the
     * new one.
     */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        HttpUtils.okHttpClient = okHttpClient;
        OkGo.getInstance().setOkHttpClient(HttpUtils.okHttpClient);
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // All three timeouts are 60 seconds, given in milliseconds.
            builder.readTimeout(60000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
            builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    public static void cancelTag(Object jsonCallBack) {

        // The tag must be the same object that request() attached: the callback's net tag, or the
        // callback itself when that tag is empty.
        OkGo.cancelTag(getOkHttpClient(), jsonCallBack);

    }

    public static void cacaelAll() {
        OkGo.cancelAll(getOkHttpClient());
    }

    public static void get(RequestCall request, JsonCallBack jsonCallBack) {
        get(request, jsonCallBack, true);
    }

    public static void post(RequestCall request, JsonCallBack jsonCallBack) {
        post(request, jsonCallBack, true);
    }

    /**
     * With isExecute false, the request is built but not sent, so the caller can adjust and
     * execute it; the cast is guarded, so a request of another type comes back as null.
     */
    public static PostRequest post(RequestCall request, JsonCallBack jsonCallBack, boolean isExecute) {
        Request request1 = request(request, jsonCallBack, isExecute, HttpMethod.POST);
        if (request1 instanceof PostRequest) {
            return (PostRequest) request1;
        }
        return null;
    }

    public static GetRequest get(RequestCall request, JsonCallBack jsonCallBack, boolean isExecute) {
        Request request1 = request(request, jsonCallBack, isExecute, HttpMethod.GET);
        if (request1 instanceof GetRequest) {
            return (GetRequest) request1;
        }
        return null;
    }


    /**
     * 请求
     */
    public static Request request(RequestCall request, JsonCallBack jsonCallBack, boolean isExecute, HttpMethod method) {
        String url = request.getUrl();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = baseUrl.endsWith("/") ? baseUrl + url : String.format("%s/%s", baseUrl, url);
        }
        Request request1 = null;
        if (method == HttpMethod.GET) {
            request1 = OkGo.get(url);
        } else if (method == HttpMethod.POST) {
            request1 = OkGo.post(url);
        }


        if (ObjectUtils.isEmpty(jsonCallBack.getNetTag())) {
            request1.tag(jsonCallBack);
        } else {
            request1.tag(jsonCallBack.getNetTag());
        }

        request1.cacheMode(CacheMode.NO_CACHE);
        if (request.getHeaders() != null)
            request1.headers(request.getHeaders());
        if (request.getParams() != null)
            request1.params(request.getParams());
        if (isExecute) {
            request1.execute(getCallBack(request, jsonCallBack));
        }
        return request1;
    }

    /**
     * 获取请求回调参数
     */
    public static Callback<String> getCallBack(RequestCall request1, JsonCallBack jsonCallBack) {
        return new StringCallback() {

            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                jsonCallBack.onBeforeRequest(request1);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (AesUtil.isEncrypt) {
                    String body = response.body();
                    String data = null;
                    try {
                        // A decryption failure is sent to onError with the exception and logged
                        // with the raw body; onSuccess(String) runs only when decryption produced
                        // text.
                        data = AesUtil.decryptAES(body);
                    } catch (Exception ex) {
                        response.setException(ex);
                        onError(response);
                        showLog(request1, jsonCallBack, body + " \n解密出错：" + ex.getMessage());
                    }
                    if (data != null) {
                        onSuccess(data);
                    }

                } else {
                    onSuccess(response.body());
                }
            }


            // The parsed object is stored on the RequestCall before onResponseSuccess, so the
            // callback reads it with getJson; a body that is not a JSON object goes to
            // onResponseError instead, and success is never reported.
            private void onSuccess(String data) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    request1.setJson(jsonObject);
                } catch (JSONException e) {
                    jsonCallBack.onResponseError(e, request1);
                    if (Logs.debug) {
                        showLog(request1, jsonCallBack, "\n解析出错：");
                        Logs.w("HttpUtils", "data:" + data);
                    }
                    return;
                }
                jsonCallBack.onResponseSuccess(request1);
                if (Logs.debug)
                    showLog(request1, jsonCallBack, "请求成功：");
            }

            // Cached bodies reach the parser without the decryption step done in
            // onSuccess(Response).
            @Override
            public void onCacheSuccess(Response<String> response) {
                onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                jsonCallBack.onResponseError(response.getException(), request1);
                showLog(request1, jsonCallBack, "请求出错：" + response.getException());
            }

            @Override
            public void onFinish() {
                jsonCallBack.onFinishRequest(request1);
            }

        };
    }


    /**
     * Builds a debug-only log entry from the callback tag's class name, the URL, and the params
     * text with brackets removed and everything from "&file=" on cut, e.g. "param=abc&file=a.png"
     * becomes "param=abc". With encryption on, the param value is decrypted for display.
     */
    private static void showLog(RequestCall requestCall, JsonCallBack jsonCallBack, String error) {
        if (requestCall == null || jsonCallBack == null)
            return;
        if (!Logs.debug) {
            return;
        }
        StringBuilder param = new StringBuilder();


        param.append(jsonCallBack.getNetTag().getClass().getSimpleName());
        param.append("\n");
        param.append(baseUrl).append("/").append(requestCall.getUrl());
        if (requestCall.getParams() != null) {
            param.append("?");
            String replace = requestCall.getParams().toString().replace("[", "").replace("]", "");
            if (replace.contains("&file=")) {
                int indexOf = replace.indexOf("&file=");
                replace = replace.substring(0, indexOf);

            }
            param.append(replace);
            if (AesUtil.isEncrypt) {
                param.append("\nparams:\n");
                try {
                    param.append(AesUtil.decryptAES(replace.replace("param=", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed decode replaces the message, so the entry is written as a warning.
                    error = "解码出错：";
                }
            }
        }

        // Messages containing 出错 are logged as warnings with the message; anything else is logged
        // at info level with the parsed JSON.
        if (error.contains("出错")) {
            Logs.w("HttpUtils", param.append("\n请求结果：\n---------------------------------------------------\n")
                    .append(error).append("\n---------------------------------------------------")
                    .toString());
        } else {
            param.append("\n请求结果：\n---------------------------------------------------\n");
            if (!ObjectUtils.isEmpty(requestCall.getJson())) {
                param.append(requestCall.getJson().toString());
            }
            Logs.i("HttpUtils", param
                    .append("\n---------------------------------------------------")
                    .toString());
        }
    }

}
