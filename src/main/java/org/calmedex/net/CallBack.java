/*
 * Default JsonCallBack for subclasses: the lifecycle hooks do nothing, a failed request shows a
 * short network-error toast, and getNetTag supplies the tag HttpUtils attaches to each request.
 */
package org.calmedex.net;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * des:请求加载基类
 */
public abstract class CallBack implements JsonCallBack {
    Object tag;
    public CallBack() {
    }

    public CallBack(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onBeforeRequest(RequestCall request) {

    }

    @Override
    public void onResponseSuccess(RequestCall request) {

    }

    @Override
    public void onResponseError(Throwable e, RequestCall request) {
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall request) {

    }

    @Override
    public Object getNetTag() {
        // With no tag, or an empty one, the callback itself is the tag, so
        // HttpUtils.cancelTag(callback) cancels its requests.
        if(ObjectUtils.isEmpty(tag)){
            return this;
        }
        return tag;
    }
}
