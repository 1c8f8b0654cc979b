/*
 * Fetches the home page's headline live data and builds a header block inside a host ViewGroup: an
 * optional featured anchor card with a muted live preview, then up to two rows of two live tiles.
 * getData posts the request and, on success, stores the featured anchor in recAnchor and the tile
 * list in datas, then calls setData to rebuild viewGp. setViewGp must supply the root before
 * anything is shown; with no cached tiles it starts a load, otherwise it redraws from the cache.
 * viewGp is one vertical LinearLayout reused across roots, and attachViewGp moves it under
 * whichever root is current. onPause, onResume and release forward to the video manager, which
 * exists only after a featured anchor has been shown as live.
 */
package com.ralrinia.doumao.ui.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ListLive;
import com.ralrinia.doumao.bean.LiveBean;
import com.ralrinia.doumao.player.MuteVideoManager;
import com.ralrinia.doumao.ui.LivePlayActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 首页直播顶部分
 */
public class LiveRecTopHelper {
    /**
     * Tiles from the last successful response; only the first four are rendered, two per row.
     */
    private ArrayList<LiveBean> datas = new ArrayList<>();
    /**
     * Host container passed to setViewGp; attachViewGp keeps viewGp as its sole child.
     */
    private ViewGroup root;
    private ViewGroup viewGp;
    /**
     * getData returns early while this is true; it is set in the success callback and cleared when
     * the request finishes and by onRefresh.
     */
    private boolean isLoad;
    /**
     * Featured anchor parsed from "headDingOne"; null means no card is shown.
     */
    private RecAnchor recAnchor;
    /**
     * Inflated once on the first setPlayData call and reused on every rebuild, so the preview
     * height is computed only at that time.
     */
    private View playView;
    /**
     * Created lazily the first time the featured anchor is live, then kept; later offline states
     * only stop it.
     */
    private MuteVideoManager videoManager;

    /**
     * Clears the load flag first so the fetch is not skipped.
     */
    public void onRefresh() {
        isLoad = false;
        getData();
    }

    public void getData() {
        if (isLoad) {
            return;
        }
        // Dropped before the response arrives, so a reply without a featured anchor leaves none.
        recAnchor = null;
        Api.post("api1_0_0/Index/headLinesNewList", 0, new CallBack(this) {
            @Override
            public void onResponseError(Throwable throwable, RequestCall call) {

            }

            @Override
            public void onResponseSuccess(RequestCall call) {
                isLoad = true;
                JSONObject js = JSONUtils.getJJson((JSONObject) call.getData(), "headLinesNewList");
                String info = JSONUtils.getJStr(js, "headDingOne");
                // An empty string or the literal "[]" means no featured anchor, so recAnchor stays
                // null.
                if (!StringUtils.isEmpty(info) && !info.equals("[]")) {
                    recAnchor = JSONUtils.getClass(info, RecAnchor.class);
                }
                info = JSONUtils.getJStr(js, "headLinesList");
                List<LiveBean> ds = JSONUtils.getList(info, new TypeToken<List<LiveBean>>() {
                }.getType());
                // Old tiles are dropped even when the new list is null or empty; the block then
                // shows only the card or nothing.
                datas.clear();
                if (ds != null && !ds.isEmpty()) {
                    datas.addAll(ds);
                }
                setData();
                // If nothing was attached to root (no card and no tiles), a full-width view one
                // pixel high is added so root is not left empty; attachViewGp later replaces it.
                if (root != null && root.getChildCount() == 0) {
                    View view = new View(root.getContext());
                    root.addView(view, new ViewGroup.LayoutParams(-1, 1));
                }
            }

            @Override
            public void onFinishRequest(RequestCall call) {
                super.onFinishRequest(call);
                // Runs after success or error, so the flag is cleared whichever way the request
                // ends.
                isLoad = false;
            }
        });
    }

    /**
     * Rebuilds viewGp from scratch on each call: card first, then tile rows; does nothing until
     * setViewGp has created viewGp.
     */
    private void setData() {
        if (viewGp == null) {
            return;
        }
        viewGp.removeAllViews();
        // Adds the card only when recAnchor is set, otherwise stops any running preview.
        setPlayData();
        // With no tiles, viewGp is attached only if the card is present; otherwise root keeps what
        // it holds.
        if (datas == null || datas.isEmpty()) {
            if (recAnchor != null) {
                attachViewGp();
            }
            return;
        }
        View view = LayoutInflater.from(viewGp.getContext()).inflate(R.layout.item_live_all, null);
        // Only the first row shows the tag image.
        view.findViewById(R.id.iv_tag).setVisibility(View.VISIBLE);
        viewGp.addView(view);
        // Example: five items give rows [0,1] and [2,3] and item 4 is not shown; three items give
        // a second row with only a left tile.
        ListLive listLive = new ListLive();
        listLive.left = datas.get(0);
        if (datas.size() > 1) {
            listLive.right = datas.get(1);
        }
        setItemData(listLive, view);
        if (datas.size() > 2) {
            view = LayoutInflater.from(viewGp.getContext()).inflate(R.layout.item_live_all, null);
            viewGp.addView(view);
            listLive = new ListLive();
            listLive.left = datas.get(2);
            if (datas.size() > 3) {
                listLive.right = datas.get(3);
            }
            setItemData(listLive, view);
        }
        attachViewGp();
    }

    /**
     * Makes viewGp the only child of root: detaches it from any other parent first, since a view
     * can have only one parent, then adds it to an empty root or replaces root's children when the
     * first one is something else, such as the one-pixel placeholder.
     */
    private void attachViewGp() {
        ViewGroup parent = (ViewGroup) viewGp.getParent();
        if (parent != null && parent != root) {
            parent.removeView(viewGp);
        }
        if (root.getChildCount() == 0) {
            root.addView(viewGp);
        } else if (root.getChildAt(0) != viewGp) {
            root.removeAllViews();
            root.addView(viewGp);
        }
    }

    private void setPlayData() {
        if (playView == null) {
            playView = LayoutInflater.from(viewGp.getContext()).inflate(R.layout.view_reclive_top, null);
            int widthPx = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(10);
            // Height is a 4:3 box minus 40 dp; e.g. a 1080 px screen at density 3 gives widthPx
            // 1050 and h = 787.5 - 120 = 667 after truncation.
            int h = (int) ((widthPx * 3.0f) / 4.0f - SizeUtils.dp2px(40));
            playView.findViewById(R.id.liveView).getLayoutParams().height = h;
        }
        if (recAnchor != null) {
            viewGp.addView(playView);
            ((TextView) playView.findViewById(R.id.tv_name)).setText(recAnchor.getUserName());
            ImageView imageView = playView.findViewById(R.id.iv_pic);
            imageView.setVisibility(View.VISIBLE);
            // When the stored "isHui" value is 1, both images load through a grayscale
            // transformation.
            boolean isHui = SPUtils.getInstance().getInt("isHui") == 1;
            ImgUtils.Glide(imageView, recAnchor.getLiveRoomImgUrl(), isHui ? new GrayscaleTransformation() : null);
            ImgUtils.Glide((ImageView) playView.findViewById(R.id.tv_tag), recAnchor.getUserBiaoQian(), ImgUtils.getOption(0, 0, isHui ? new GrayscaleTransformation() : null));
            // getIsZhibo returns "2" when the status is empty, so a missing status is treated as
            // live and starts the preview.
            if (recAnchor.getIsZhibo().equals("2")) {
                if (videoManager == null) {
                    // Bound once to this playView's container and cover; the gray flag is read
                    // only at creation.
                    videoManager = new MuteVideoManager(playView.findViewById(R.id.fl_live), imageView, SPUtils.getInstance().getInt("isHui") == 1);
                }
                videoManager.start(recAnchor.getLiveRtmpUrl());
            } else if (videoManager != null) {
                videoManager.stop();
            }
            // recAnchor is read at click time, so the current anchor opens, and clicks do nothing
            // without a user id.
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recAnchor != null && !StringUtils.isEmpty(recAnchor.getUserId())) {
                        LivePlayActivity.start(v.getContext(), recAnchor.getUserId(), recAnchor.getLiveRtmpUrl());
                    }
                }
            });
        } else if (videoManager != null) {
            videoManager.stop();
        }
    }

    public void release() {
        if (videoManager != null) {
            videoManager.release();
        }
    }

    /**
     * Hides the tile background, then lets LiveHelper bind the pair with the grayscale flag.
     */
    private void setItemData(ListLive listLive, View view) {
        view.findViewById(R.id.iv_bg).setVisibility(View.GONE);
        LiveHelper.bindLive(listLive, view, SPUtils.getInstance().getInt("isHui") == 1);
    }

    /**
     * A repeat call with the same root is ignored; a new root keeps the existing viewGp, which
     * setData then moves over.
     */
    public void setViewGp(ViewGroup vp) {
        if (root != null && root == vp) {
            return;
        }
        root = vp;
        if (viewGp == null) {
            viewGp = new LinearLayout(root.getContext());
            viewGp.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            ((LinearLayout) viewGp).setOrientation(LinearLayout.VERTICAL);
        }
        if (datas.isEmpty()) {
            onRefresh();
        } else {
            setData();
        }
    }

    public void onPause() {
        if (videoManager != null) {
            videoManager.pause();
        }
    }

    public void onResume() {
        if (videoManager != null) {
            videoManager.resume();
        }
    }

    /**
     * 热门头条推荐用户
     */
    class RecAnchor {
        private String liveRoomId;//String 直播间Id
        private String isZhibo;//直播状态，"2" 为直播中
        private String userBiaoQian;//用户标签图片
        private String userName;//String 用户昵称
        private String userId;//用户ID
        private String userCity;//地方市
        private String liveRoomImgUrl;//String 直播间封面
        private String liveRtmpRtmpUrl;//直播间rtmp拉流地址rtmp
        private String liveRtmpUrl;//直播间拉流地址

        public String getLiveRtmpRtmpUrl() {
            return liveRtmpRtmpUrl;
        }

        public void setLiveRtmpRtmpUrl(String liveRtmpRtmpUrl) {
            this.liveRtmpRtmpUrl = liveRtmpRtmpUrl;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        public void setUserBiaoQian(String userBiaoQian) {
            this.userBiaoQian = userBiaoQian;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public void setLiveRoomImgUrl(String liveRoomImgUrl) {
            this.liveRoomImgUrl = liveRoomImgUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setLiveRtmpUrl(String liveRtmpUrl) {
            this.liveRtmpUrl = liveRtmpUrl;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setIsZhibo(String isZhibo) {
            this.isZhibo = isZhibo;
        }

        public String getUserCity() {
            return userCity;
        }

        public String getUserBiaoQian() {
            return userBiaoQian;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public String getLiveRoomImgUrl() {
            return liveRoomImgUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getLiveRtmpUrl() {
            return liveRtmpUrl;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Falls back to "2" when the server omits the status, so this getter never returns null or
         * empty.
         */
        public String getIsZhibo() {
            if (StringUtils.isEmpty(isZhibo)) {
                return "2";
            }
            return isZhibo;
        }
    }
}
