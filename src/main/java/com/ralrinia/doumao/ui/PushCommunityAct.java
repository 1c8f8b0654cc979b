/*
 * Builds the compose screen for a community post: text, up to nine images or one video, and topic
 * tags. The publish button sends image posts through submit() and video posts through submitVod().
 * For images, submit() first uploads each picked file. onResponseSuccess gathers the returned URLs
 * and calls submit() again to send the release request once every URL is back. selectionMedia is
 * shared by the picker result, the thumbnail grid and both submit paths. Topics chosen in
 * PushTopicDialog live in selTopics and are mirrored as removable chips in the flow layout.
 */
package com.ralrinia.doumao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleTopic;
import com.ralrinia.doumao.common.VodUpladManager;
import com.ralrinia.doumao.ui.dialog.PushTopicDialog;
import com.ralrinia.doumao.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.calmedex.common.FileAccessor;
import org.calmedex.common.GlideEngine;
import org.calmedex.common.ImgUtils;
import org.calmedex.common.LoadDialog;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.ChequerView;

/**
 * 发布动态
 */
public class PushCommunityAct extends BaseActivity {

    @JFindView(R.id.action)
    private ActionBar actionBar;
    @JFindView(R.id.et_txt)
    private EditText et_txt;
    @JFindView(R.id.cv)
    private ChequerView cv;
    /**
     * Holds uploaded image URLs. submit() treats a size equal to selectionMedia's size as "all
     * uploads done". On a new pick it is cleared, which forces every image to be uploaded again.
     */
    private List<String> pics = new ArrayList<>();
    /**
     * Slot i holds the URL for the i-th selected item, filled by request code minus 1. This keeps
     * selection order even when upload responses arrive out of order.
     */
    private String[] picUrls;
    /**
     * Stays null until the first picker result, so every reader checks for null before using it.
     */
    private List<LocalMedia> selectionMedia;
    /**
     * Keyed by topic id, so the map keeps one entry per topic. The iteration order of its keys
     * becomes the order of the comma-joined topicId value.
     */
    private ArrayMap<String, ArticleTopic> selTopics = new ArrayMap<>();
    @JFindView(R.id.fl_tags)
    private FlowLayout flowLayout;
    @JIntent("type")
    private int type;//0：普通，1：视频
    private String vodUrl;

    /**
     * Starts from ActivityUtils' top activity, so a caller needs no Context of its own.
     */
    public static void start(int type) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), PushCommunityAct.class);
        intent.putExtra("type", type);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getContentId() {
        return R.layout.act_push_community;
    }

    @Override
    public void init() {
        super.init();
        initAction();
        // selectionMedia is still null here, so the grid starts with only the add tile.
        setPics();

        findViewById(R.id.ll_add_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the live selTopics map, so it sees the topics already
                // chosen.
                new PushTopicDialog(PushCommunityAct.this, selTopics)
                        .setSelPushTopic(new PushTopicDialog.SelPushTopic() {
                            @Override
                            public void selPushTopic(ArticleTopic topic) {
                                setTopics(topic);
                            }
                        }).show();
            }
        });
    }

    /**
     * Adds the topic to selTopics and a chip to the flow layout. The chip's dismiss button removes
     * both the map entry and the view, keeping the two in step.
     */
    private void setTopics(ArticleTopic topic) {
        selTopics.put(topic.getTopicId(), topic);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = SizeUtils.dp2px(10);
        lp.topMargin = SizeUtils.dp2px(5);
        lp.bottomMargin = SizeUtils.dp2px(5);
        // Inflated without a parent, so the margins only take effect through the lp passed to
        // addView below.
        View view = LayoutInflater.from(PushCommunityAct.this).inflate(R.layout.item_com_tag, null);
        ((TextView) view.findViewById(R.id.tv_tag)).setText("#" + topic.getTopicTitle());
        view.setTag(topic);
        view.findViewById(R.id.iv_tag_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTopics.remove(topic.getTopicId());
                flowLayout.removeView(view);
            }
        });
        flowLayout.addView(view, lp);
    }

    /**
     * Clears the action bar's left slot and puts a grey cancel text there that finishes the
     * screen. A gradient "publish" button is added to the right slot.
     */
    private void initAction() {
        TextView left = actionBar.getRightText("取消");
        left.setTextColor(0xffa3a3a3);
        left.setPadding(SizeUtils.dp2px(10), 0, 0, 0);
        actionBar.getLeftView().removeAllViews();
        actionBar.getLeftView().addView(left);
        actionBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SuperTextView tv = new SuperTextView(this);
        tv.setText("发布");
        tv.setTextColor(0xFFFFFFFF);
        tv.setShaderEnable(true);
        tv.setShaderMode(SuperTextView.ShaderMode.LEFT_TO_RIGHT);
        tv.setCorner(SizeUtils.dp2px(30));
        tv.setShaderStartColor(0xff0196fb);
        tv.setShaderEndColor(0xff07f2f1);
        tv.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(2), SizeUtils.dp2px(15), SizeUtils.dp2px(2));
        actionBar.getRightView().addView(tv);
        actionBar.getRightView().setPadding(0, 0, SizeUtils.dp2px(10), 0);

        // Global debouncing drops rapid repeat taps, so one press cannot start two uploads or
        // releases.
        ClickUtils.applyGlobalDebouncing(tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    submitVod();
                } else {
                    submit();
                }
            }
        });
    }

    /**
     * Runs twice for an image post. The first call uploads every image with request code 1 plus
     * its index. The upload responses call it again once all URLs are back, and that second call
     * posts them in selection order. Text
     * alone, images alone, or both are accepted.
     */
    private void submit() {
        if ((selectionMedia == null || selectionMedia.size() == 0) && et_txt.getText().length() == 0) {
            ToastUtils.showShort("请输入发布内容！");
            return;
        }
        // When submit() is re-entered from an upload response, the loading dialog is already
        // showing and is reused rather than recreated.
        if(dialog == null || !dialog.isShowing()) {
            dialog = new LoadDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the loading dialog cancels every OkGo request tagged with this
                    // activity, so backing out also stops uploads still in flight.
                    OkGo.getInstance().cancelTag(PushCommunityAct.this);
                }
            });
            dialog.show();
        }
        // Example: three images picked and pics empty gives three uploads with request codes 1, 2
        // and 3. A text-only post has a null selectionMedia and goes straight to the release
        // branch.
        if(selectionMedia != null && selectionMedia.size() != pics.size()) {
            pics.clear();
            picUrls = new String[selectionMedia.size()];
            for (int i = 0; i < selectionMedia.size(); i++) {
                // Uses the compressed file when the picker produced one, otherwise the original
                // path.
                Api.uploadImg(StringUtils.isEmpty(selectionMedia.get(i).getCompressPath())
                        ? selectionMedia.get(i).getRealPath() : selectionMedia.get(i).getCompressPath(), 1 + i, this);
            }
        } else {
            ArrayMap<String, Object> param = new ArrayMap<>();
            if (selTopics != null && !selTopics.isEmpty()) {
                // Topic ids are joined with commas and the trailing comma is cut: ids a and b give
                // "a,b," and then "a,b".
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<String> iterator = selTopics.keySet().iterator();
                while (iterator.hasNext()) {
                    stringBuilder.append(iterator.next()).append(",");
                }
                String string = stringBuilder.toString();
                if (string.endsWith(",")) {
                    string = string.substring(0, string.length() - 1);
                }
                param.put("topicId", string);
            }
            param.put("momentsDetail", et_txt.getText().toString());
            if (pics.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < pics.size(); i++) {
                    sb.append(pics.get(i));
                    if (i < pics.size() - 1) {
                        sb.append(",");
                    }
                }
                param.put("momentsImg", sb.toString());
            }
            // An ordinary post sends momentsType 1. Request code 0 marks this as the release call,
            // apart from uploads, which use codes of 1 and above.
            param.put("momentsType", type + 1);
            Api.post("api1_0_0/Moments/releaseMoment", param, 0, this);
        }
    }

    private boolean isCancelled = false;
    /**
     * Unlike submit(), a video post requires both a picked video and non-empty text. Only the
     * first selected item's real path is used. The upload and release are handed to
     * VodUpladManager, and the screen closes at once without waiting for them.
     */
    private void submitVod() {
        if (selectionMedia == null || selectionMedia.size() == 0) {
            ToastUtils.showShort("视频不能为空！");
            return;
        }
        if (et_txt.getText().length() == 0) {
            ToastUtils.showShort("发布内容不能为空！");
            return;
        }
        VodUpladManager.VodComEntity comEntity = new VodUpladManager.VodComEntity();
        comEntity.setVodPath(selectionMedia.get(0).getRealPath());
        comEntity.setMomentsDetail(et_txt.getText().toString());
        // Topic ids are joined exactly as in submit().
        if (selTopics != null && !selTopics.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<String> iterator = selTopics.keySet().iterator();
            while (iterator.hasNext()) {
                stringBuilder.append(iterator.next()).append(",");
            }
            String string = stringBuilder.toString();
            if (string.endsWith(",")) {
                string = string.substring(0, string.length() - 1);
            }
            comEntity.setTopicId(string);
        }
        VodUpladManager.getInstance().upload(comEntity);
        ToastUtils.showShort("已后台发布！");
        finish();
    }

    private LoadDialog dialog;
    /**
     * Rebuilds the grid from scratch: one thumbnail per selected item, each with a dismiss button,
     * then the add tile if more can be picked.
     */
    private void setPics() {
        cv.removeAllViews();
        if (selectionMedia != null && selectionMedia.size() > 0) {
            for (int i = 0; i < selectionMedia.size(); i++) {
                final LocalMedia media = selectionMedia.get(i);
                final View view = getImage(media);
                view.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectionMedia.remove(media);
                        // Removing the last item, or dropping below the nine-image limit, rebuilds
                        // the grid so the add tile comes back. Otherwise only that thumbnail is dropped.
                        if (selectionMedia.isEmpty() || (type == 0 && selectionMedia.size() == 8)) {
                            setPics();
                        } else {
                            cv.removeView(view);
                        }
                    }
                });
                cv.addView(view);
            }
        }
        // For images, the add tile shows while fewer than nine are picked: nine gives no tile,
        // eight gives one. For video it shows only when nothing is picked, which caps the post at
        // one video.
        if (selectionMedia == null || selectionMedia.isEmpty() || (type == 0 && selectionMedia.size() < 9)) {
            cv.addView(getImage(null));
        }
    }

    /**
     * Passing null builds a bare ImageView with the add icon. Otherwise the item layout is
     * inflated. Image posts preview the compressed path, while videos preview the real path and
     * show the video badge. Every tile, thumbnails included, reopens the picker when tapped.
     */
    private View getImage(LocalMedia media) {
        View view = media == null ? new ImageView(this) : LayoutInflater.from(this).inflate(R.layout.item_sel_push, null);
        ImageView iv = media == null ? (ImageView) view : (ImageView) view.findViewById(R.id.iv_pic);
        if (media == null) {
            iv.setImageResource(R.drawable.ic_add_pic);
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImgUtils.Glide(iv, type == 0 ? media.getCompressPath() : media.getRealPath());
            view.findViewById(R.id.iv_vod).setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        }
        iv.setOnClickListener(picClick);
        return view;
    }

    private View.OnClickListener picClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selPics();
        }
    };

    /**
     * The current selection is passed back so the picker opens with those items already checked.
     * Its result returns under request code 188.
     */
    private void selPics() {
        if(type == 0) {
            PictureSelector.create(PushCommunityAct.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_white_style)
                    .isCamera(true)
                    .compress(true)
                    .maxSelectNum(9)
                    .maxVideoSelectNum(0)
                    .selectionMedia(selectionMedia)
                    .forResult(188);
        } else {
            PictureSelector.create(PushCommunityAct.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_white_style)
                    .isCamera(true)
                    .compress(true)
                    .maxSelectNum(1)
                    .selectionMode(PictureConfig.SINGLE)
                    .selectionMedia(selectionMedia)
                    .forResult(188);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 188) {
            // The new pick replaces the old selection entirely. Clearing pics makes the next
            // submit upload from scratch.
            selectionMedia = PictureSelector.obtainMultipleResult(data);
            pics.clear();
            setPics();
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()) {
            // Any request code of 1 or above is an image upload. Code 0 is the release call from
            // submit().
            if (call.getRequestCode() >= 1) {
                // The URL is read from data.uploadFile.fileUrl.file.
                String url = JSONUtils.getJStr(JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) call.getData(), "uploadFile"), "fileUrl"), "file");
                pics.add(url);
                if (picUrls != null && call.getRequestCode() - 1 < picUrls.length) {
                    picUrls[call.getRequestCode() - 1] = url;
                }
                if(type == 1) {
                    submitVod();
                } else if (pics.size() == selectionMedia.size()) {
                    pics.clear();
                    Collections.addAll(pics, picUrls);
                    submit();
                }
            } else {
                // The release succeeded: the server message is shown and the screen closes.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShort(call.getMsg());
                finish();
            }
        } else {
            // When an upload or release fails, a partly filled pics is emptied so the next publish
            // uploads every image again. For video posts the local VOD_FILE is deleted.
            if(selectionMedia != null && pics.size() != selectionMedia.size()) {
                pics.clear();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if(type == 1) {
                FileUtils.delete(FileAccessor.VOD_FILE);
            }
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        // Dismissing here also fires the dismiss listener, which cancels the remaining tagged
        // requests.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCancelled = true;
    }

}
