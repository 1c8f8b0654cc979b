/*
 * Shows the pre-broadcast overlay and asks the server whether this account may start broadcasting.
 * The constructor inflates the overlay into the given container, below the status bar, wires its
 * buttons and then runs the check. A successful check sets isCanBo and loads the default cover;
 * any other result shows a dialog that finishes the activity. Mirror, beauty and camera taps go to
 * the listener set through setPrepareListener. The start tap passes the chosen cover once, and
 * canPlay can re-arm it. hide removes the overlay and nulls prepareView.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.AnchorActionListener;
import com.ralrinia.doumao.common.OnItemClickListener;
import com.ralrinia.doumao.ui.AnchorAlbumAct;
import com.ralrinia.doumao.ui.AnchorLiveAct;
import com.ralrinia.doumao.ui.dialog.AnchorAlbumDialog;

import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.status.StatusBarUtil;
import org.calmedex.ui.BaseActivity;

public class AnchorPrepareHelper implements View.OnClickListener {
    private BaseActivity act;
    private ViewGroup viewGroup;
    private View prepareView;

    private ImageView pic;
    private AnchorActionListener prepareListener;
    /**
     * Stays false until checkStartBo reports success, so the start button only shows msg until
     * then.
     */
    private boolean isCanBo;
    private String msg = "暂不能开播，请退出重试！";

    /**
     * Cover image loaded into pic; starts as the server default, an album pick replaces it, and
     * start passes it to the listener.
     */
    private String morenPic;

    public AnchorPrepareHelper(BaseActivity act, ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        this.act = act;
        // Inflated with a null parent, so the explicit MATCH_PARENT params built below decide its
        // size.
        prepareView = LayoutInflater.from(act).inflate(R.layout.view_anchor_prepare, null);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // Top margin equal to the status bar height keeps the overlay's controls clear of the
        // status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(act);
        viewGroup.addView(prepareView, layoutParams);
        init();
    }

    private void init() {

        prepareView.findViewById(R.id.iv_close).setOnClickListener(this::onClick);
        prepareView.findViewById(R.id.iv_camera).setOnClickListener(this::onClick);
        prepareView.findViewById(R.id.iv_beauty).setOnClickListener(this::onClick);
        prepareView.findViewById(R.id.iv_mirror).setOnClickListener(this::onClick);
        // The start button gets a 2000 ms single debounce, so a second tap within two seconds is
        // ignored.
        ClickUtils.applySingleDebouncing(prepareView.findViewById(R.id.iv_start), 2000L, this::onClick);

        pic = prepareView.findViewById(R.id.iv_pic);
        pic.setOnClickListener(this::onClick);
        // The check runs as soon as the overlay is built; the listener may still be null, and taps
        // are then dropped by the null checks in onClick.
        getData();
    }

    private void getData() {
        Api.post("api1_0_0/AnchorLive/checkStartBo", 0, new CallBack(act) {
            @Override
            public void onResponseSuccess(RequestCall result) {
                if (result.isSuccess()) {
                    isCanBo = true;
                    // The cover is read from the checkStartBo object nested in the response data.
                    morenPic = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) result.getData(), "checkStartBo"), "morenPic");
                    ImgUtils.Glide(pic, morenPic);
                } else if (result.getStatus() == 98 && result.getMsg().contains("封面照审核")) {
                    new AlertDialog.Builder(act).setTitle("提示").setMessage("暂无法开播,请您先上传直播封面照审核!")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    act.finish();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AnchorAlbumAct.start();
                                    act.finish();
                                }
                            }).show();
                } else {
                    // Every other failure shows the server's message, and its only button finishes
                    // the activity.
                    new AlertDialog.Builder(act).setTitle("提示").setMessage(result.getMsg())
                            .setSingleButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    act.finish();
                                }
                            }).show();
                }
            }
        });
    }


    public void setPrepareListener(AnchorActionListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                act.finish();
                break;
            case R.id.iv_mirror:
                if (prepareListener != null) {
                    prepareListener.action(AnchorLiveAct.ACTION_MIRROR);
                }
                break;
            case R.id.iv_beauty:
                if (prepareListener != null) {
                    prepareListener.action(AnchorLiveAct.ACTION_BEAUTY);
                }
                break;
            case R.id.iv_camera:
                if (prepareListener != null) {
                    prepareListener.action(AnchorLiveAct.ACTION_CAMERA);
                }
                break;
            case R.id.iv_start:
                if (isCanBo) {
                    if (prepareListener != null) {
                        prepareListener.start(morenPic);
                    }
                    // Removing the click handler after the first successful start stops a second
                    // start call; canPlay puts a debounced handler back.
                    prepareView.findViewById(R.id.iv_start).setOnClickListener(null);
                } else {
                    ToastUtils.showShort(msg);
                }
                break;
            case R.id.iv_pic:
                // The picked album item becomes the new cover and is shown at once, so a later
                // start sends it.
                new AnchorAlbumDialog(act).setItemClickListener(new OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        morenPic = item;
                        ImgUtils.Glide(pic, morenPic);
                    }
                }).show();
                break;
        }
    }

    public void canPlay() {
        // After hide, prepareView is null and there is no button left to re-arm.
        if (prepareView == null) {
            return;
        }
        ClickUtils.applySingleDebouncing(prepareView.findViewById(R.id.iv_start), 2000L, this::onClick);
    }

    public void hide() {
        viewGroup.removeView(prepareView);
        prepareView = null;
    }
}
