// Replacement for OkGo (not served): the request methods the app uses.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST
}
