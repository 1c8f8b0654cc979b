/*
 * Loads the replies under one Commentary page by page, five at a time, and appends them to that
 * commentary's own commentaries list. loadMore requests page 1 on its first call and the next page
 * on each later call. After every request, successful or not, the registered
 * SecondCommentaryUpdata receives the same Commentary object so the view can redraw. Set the
 * callback before calling loadMore; otherwise no one is told when loading ends.
 */
package com.ralrinia.doumao.ui.helper;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.bean.Commentary;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class SecondCommentaryHepler {
    private SecondCommentaryUpdata commentaryUpdata;
    /**
     * The commentary whose commentaries list is grown in place; the callback receives this same
     * object.
     */
    private Commentary data;
    /**
     * The last page asked for; it is 0 before any load and is stepped back when a request fails.
     */
    private int page;

    public SecondCommentaryHepler(Commentary commentary) {
        this.data = commentary;
    }


    public void setCommentaryUpdata(SecondCommentaryUpdata commentaryUpdata) {
        this.commentaryUpdata = commentaryUpdata;
    }

    public void loadMore() {
        // The page advances before the request and steps back when the request fails, so the
        // next call asks for the failed page again.
        page++;
        Map<String, Object> map = new ArrayMap<>();
        map.put("momentsId", data.getMomentsId());
        map.put("commentId", data.getCommentId());
        map.put("page", page);
        map.put("pageSize", 5);
        Api.post("api1_0_0/Moments/getCommentList", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                if (requestCall.isSuccess()) {
                    JSONObject obj = (JSONObject) requestCall.getData();
                    // Replies arrive as a JSON string under getCommentList.commentList and are
                    // parsed into Commentary objects.
                    JSONObject getCommentList = JSONUtils.getJJson(obj, "getCommentList");
                    String commentList = JSONUtils.getJStr(getCommentList, "commentList");
                     List<Commentary> data = JSONUtils.getList(commentList, new TypeToken<List<Commentary>>() {
                    }.getType());
                    // The first loaded page becomes the list itself, and later pages are appended
                    // to it.
                    if (SecondCommentaryHepler.this.data.commentaries == null) {
                        SecondCommentaryHepler.this.data.commentaries = data;
                    } else {
                        SecondCommentaryHepler.this.data.commentaries.addAll(data);
                    }
                }
            }

            @Override
            public void onFinishRequest(RequestCall requestCall) {
                super.onFinishRequest(requestCall);
                // This handler runs whether or not the request succeeded, so the callback fires
                // either way, and on failure only after the page has been rolled back.
                if (!requestCall.isSuccess()) {
                    page--;
                }
                if (commentaryUpdata != null) commentaryUpdata.upData(SecondCommentaryHepler.this.data);
            }
        });

    }


    public interface SecondCommentaryUpdata {
        void upData(Commentary commentary);
    }
}
