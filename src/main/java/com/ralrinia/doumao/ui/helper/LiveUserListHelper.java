/*
 * Shows the avatars of up to three ranked users of a room, in three fixed slots inflated into the
 * `LinearLayout` the constructor receives. `setRoomUserId` stores the id and schedules `getData` 2
 * seconds later through a `Handler`, cancelling any pending fetch first. The parsed list goes
 * through `setData`, which hides all slots and binds the first three, and is also passed to an
 * optional `RankUserListener`. `removeUser` deletes a user from the kept list in place and
 * rebinds.
 */
package com.ralrinia.doumao.ui.helper;

import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.LiveRankUser;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class LiveUserListHelper {
    /**
     * Slot containers; `bindView` casts child 0 of each to `ImageView` for the avatar.
     */
    private ViewGroup rank1, rank2, rank3;
    /**
     * The last non-null list given to `setData`. After a fetch it is the same list object handed
     * to the listener, so `removeUser` changes what the listener received too.
     */
    private List<LiveRankUser> datas;
    private String userId;
    private Handler handler;
    private RankUserListener rankUserListener;
    private LinearLayout group;

    public interface RankUserListener {
        void rankUser(List<LiveRankUser> data);
    }

    public LiveUserListHelper(LinearLayout group) {
        this.group = group;
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.view_live_rank_user, null);
        group.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rank1 = view.findViewById(R.id.cl_user1);
        rank2 = view.findViewById(R.id.cl_user2);
        rank3 = view.findViewById(R.id.cl_user3);
        // The no-argument `Handler` binds to the looper of the constructing thread, so the
        // constructor must run on a thread that has one, such as the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    getData();
                }
            }
        };

    }

    /**
     * 重置
     */
    public void reset() {
        hide();
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", userId);
        Api.post("api1_0_0/Live/getChroomUserList", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                JSONObject jsonObject = (JSONObject) requestCall.getData();
                JSONObject json = JSONUtils.getJJson(jsonObject, "getChroomUserList");
                List datas = (List) JSONUtils.getList(JSONUtils.getJStr(json, "chroomUserList"), new TypeToken<List<LiveRankUser>>() {
                }.getType());
                setData(datas);
                // A null list still hides every slot through `setData`, but the listener is not
                // called.
                if (datas != null && rankUserListener != null) {
                    rankUserListener.rankUser(datas);
                }
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall requestCall) {

            }
        });
    }

    /**
     * 延迟获取当前直播间榜单用户
     */
    public void setRoomUserId(String uid) {
        userId = uid;
        // Only one fetch is pending at a time. For example, calls at 0 s and 1.5 s produce a
        // single request at 3.5 s with the second id.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    private void hide() {
        rank1.setVisibility(View.GONE);
        rank2.setVisibility(View.GONE);
        rank3.setVisibility(View.GONE);
    }

    public void setData(List<LiveRankUser> datas) {
        hide();
        if (datas == null) {
            return;
        }
        this.datas = datas;
        // At most three users are bound; for example, a list of two shows slots 1 and 2 and leaves
        // slot 3 hidden.
        for (int i = 0; i < 3; i++) {
            if (i < datas.size()) {
                bindView(datas.get(i), i);
            } else {
                break;
            }
        }
    }

    public void removeUser(String uid) {
        if (datas == null || datas.isEmpty() || StringUtils.isEmpty(uid)) {
            return;
        }
        for (int j = 0; j < datas.size(); j++) {
            LiveRankUser user = datas.get(j);
            // Only the first matching entry is removed, and `setData` runs even when nothing
            // matched, which redraws the same list.
            if (user.getUserId().equals(uid)) {
                datas.remove(user);
                break;
            }
        }
        setData(datas);
    }

    private void bindView(LiveRankUser info, int i) {
        ImageView imageView = null;
        // Slots are chosen by position 0 to 2; any other index leaves `imageView` null, so no
        // image is loaded.
        switch (i) {
            case 0:
                rank1.setVisibility(View.VISIBLE);
                imageView = (ImageView) rank1.getChildAt(0);
                break;
            case 1:
                rank2.setVisibility(View.VISIBLE);
                imageView = (ImageView) rank2.getChildAt(0);
                break;
            case 2:
                rank3.setVisibility(View.VISIBLE);
                imageView = (ImageView) rank3.getChildAt(0);
                break;
        }
        if (imageView != null) {
            ImgUtils.Glide(imageView, info.getUserImg(),
                    ImgUtils.getOption(R.drawable.ic_avatar_set, R.drawable.ic_avatar_set));
        }
    }

    public void setRankUserListener(RankUserListener rankUserListener) {
        this.rankUserListener = rankUserListener;
    }

}
