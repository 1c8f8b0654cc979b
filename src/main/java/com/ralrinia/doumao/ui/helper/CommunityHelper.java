/*
 * Shows a feed of community posts in a RecyclerView through EmptyAdapter. Each post row gets its
 * text with clickable topic tags, author details, images or a video cover, and like, follow, gift,
 * comment and more-menu actions. notifyData stores the list in datas; when type is 1 it first puts
 * a CommunityTopicHelper header at the front. setFocusState and delete change that same list and
 * then refresh the adapter. Like, follow and delete send requests through Api.post and update the
 * bean and view only when the callback reports success. picClick reads the tags that setPics puts
 * on each image view and opens either video playback or the gallery.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleBean;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.ui.ArticleAct;
import com.ralrinia.doumao.ui.PreviewGalleryAct;
import com.ralrinia.doumao.ui.ReportUserAct;
import com.ralrinia.doumao.ui.TopicCommunityAct;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.VodPlayAct;
import com.ralrinia.doumao.ui.dialog.ActionSheet;
import com.ralrinia.doumao.ui.dialog.ComGiftDialog;
import com.ralrinia.doumao.ui.fragment.CommentaryFrag;
import com.ralrinia.doumao.widgets.CommunityImgView;
import com.ralrinia.doumao.widgets.StateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class CommunityHelper {
    /**
     * Used to start activities and build dialogs; the comment-count click casts it to
     * BaseActivity, so it must be one for that tap to work.
     */
    private Context ctx;
    private EmptyAdapter emptyAdapter;
    private CommunityTopicHelper topicHelper;
    /**
     * A value of 1 makes notifyData insert the topic header row; it is also handed to
     * VodPlayAct.start. The two-argument constructor passes -1.
     */
    private int type;
    /**
     * The last list given to notifyData, null until then; setFocusState and delete change this
     * same object in place.
     */
    private List<Object> datas;

    public CommunityHelper(Context ctx, RecyclerView rv) {
        this(ctx, rv, -1);
    }

    public CommunityHelper(Context ctx, RecyclerView rv, int type) {
        this.ctx = ctx;
        this.type = type;

        rv.setLayoutManager(new LinearLayoutManager(ctx));
        emptyAdapter = EmptyAdapter.create();
        // On a user's profile page the empty state gets a fixed height of 200sp converted to
        // pixels.
        if (ctx instanceof UserInfoAct) {
            EmptyAdapter.EmptyBean emptyBean = new EmptyAdapter.EmptyBean();
            emptyBean.height = SizeUtils.sp2px(200);
            emptyAdapter.setEmptyBean(emptyBean);
        }
        // Two row layouts are registered, one injector for ArticleBean posts and one for the
        // CommunityTopicHelper header.
        emptyAdapter
                .attachTo(rv)
                .register(R.layout.item_community, new SlimInjector<ArticleBean>() {
                    @Override
                    public void onInject(ArticleBean data, IViewInjector injector) {
                        // Tapping anywhere in the content area opens the post's article page.
                        injector.clicked(R.id.ll_content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArticleAct.start(ctx, data.getMomentsId());
                            }
                        });
                        bindData(data, injector);
                    }
                })
                .register(R.layout.item_live_type, new SlimInjector<CommunityTopicHelper>() {
                    @Override
                    public void onInject(CommunityTopicHelper data, IViewInjector injector) {
                        // The header object fills the row's container itself, so the row layout
                        // only supplies the ViewGroup.
                        data.attach((ViewGroup) injector.findViewById(R.id.ll_content));
                    }
                });
    }

    /**
     * Fills one post row and wires every click on it. Follow-button visibility is set in three
     * places in order: setFocus after the icon choice, then a final hide on profile pages.
     */
    private void bindData(final ArticleBean data, IViewInjector injector) {
        TextView tvTxt = (TextView) injector.findViewById(R.id.tv_txt);
        // Builds the post text: the detail is one grey (0xff666666) clickable span that opens the
        // article, and each topic follows as " #title#" with its own span. For example, detail
        // "Hi" with topics A and B becomes "Hi #A# #B#".
        SpanUtils spanUtils = SpanUtils.with(tvTxt)
                .append(data.getMomentsDetail())
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ArticleAct.start(ctx, data.getMomentsId());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xff666666);
                        ds.setUnderlineText(false);
                    }
                });
        // getTopicList must not be null; an empty list adds no tags.
        for (int i = 0; i < data.getTopicList().size(); i++) {
            ArticleBean.Topic topic = data.getTopicList().get(i);
            spanUtils.append(String.format(" #%s#", topic.getTopicTitle()))
                    .setClickSpan(new TopicClickableSpan(topic));
        }
        // create() writes the assembled spans into tvTxt.
        spanUtils.create();
        // Without LinkMovementMethod the ClickableSpans get no taps. The transparent highlight
        // hides the press color on the spans.
        tvTxt.setMovementMethod(LinkMovementMethod.getInstance());
        tvTxt.setHighlightColor(Color.TRANSPARENT);
        injector.text(R.id.tv_name, data.getUserName())
                .text(R.id.tv_time, data.getCreateTime())
                .text(R.id.tv_zan_num, data.getPraiseNum())
                .text(R.id.tv_com_num, data.getCommentNum())
                .image(R.id.iv_gender, getGender(data.getUserSex()))
                .clicked(R.id.iv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 是否自己发布的
                        showMore(data);
                    }
                })
                .clicked(R.id.iv_gift, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComGiftDialog dialog = new ComGiftDialog(ctx, data.getUserId(), data.getUserName(), data.getUserId(), "");
                        dialog.show();
                    }
                })
                .clicked(R.id.tv_com_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentaryFrag.getInstance(data.getMomentsId(), data.getUserId())
                                .show(((BaseActivity) ctx).getSupportFragmentManager(), "dialog");
                    }
                })
                .visibility(R.id.iv_top, data.getIsTop().equals("2") ? View.VISIBLE : View.GONE);
        ((StateView) injector.findViewById(R.id.sv_live))
                .setLive(data.getIsZhibo() == 2 ? true : false);

        ImageView ivAvatar = injector.findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside UserInfoAct a tap on the avatar does nothing, so no further profile page
                // is opened from a profile.
                if (ctx instanceof UserInfoAct) {
                    return;
                }
                UserInfoAct.start(ctx, data.getUserId());
            }
        });
        ImgUtils.Glide(ivAvatar, data.getUserImg());
        // 显示用户等级
        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_level),
                "file:///android_asset/" + ResUtils.getALevelPath(data.getAnchorLevel().getAnchorLevelId()),
                ImgUtils.getOption(0, 0));

        ImageView ic_focus = injector.findViewById(R.id.ic_focus);
        // The icon is ic_com_focus when isAttention is "0" and ic_com_focus_nor for any other
        // value.
        ic_focus.setImageResource(data.getIsAttention().equals("0") ? R.drawable.ic_com_focus : R.drawable.ic_com_focus_nor);
        CommunityImgView cvPic = injector.findViewById(R.id.cv_pic);
        setPics(cvPic, data.getMomentsImg(), data);
        setZan(data, (SuperTextView) injector.findViewById(R.id.tv_zan_num));
        setFocus(data, ic_focus);

        // On profile pages this overrides the visibility chosen in setFocus, so the follow icon is
        // always hidden there.
        if (ctx instanceof UserInfoAct) {
            ic_focus.setVisibility(View.GONE);
        }
    }

    /**
     * When type is 1, the shared topicHelper is put at index 0 unless the first element is already
     * a CommunityTopicHelper. Passing the same list again therefore adds no second header, and
     * init runs only when the header is inserted. An empty list still gets the header. The
     * caller's list itself is changed.
     */
    public void notifyData(List<Object> datas) {
        if (type == 1) {
            if (topicHelper == null) {
                topicHelper = new CommunityTopicHelper();
            }
            if (datas.size() <= 0 || !(datas.get(0) instanceof CommunityTopicHelper)) {
                datas.add(0, topicHelper);
                topicHelper.init();
            }
        }
        this.datas = datas;
        emptyAdapter.notifyData(datas);
    }

    /**
     * Follow state belongs to the user, so every post by that user is updated. The adapter is
     * refreshed once, and only if something changed. notifyData must have run first.
     */
    public void setFocusState(String userId, String isAttention) {
        boolean change = false;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof ArticleBean) {
                ArticleBean b = (ArticleBean) datas.get(i);
                if (b.getUserId().equals(userId)) {
                    b.setIsAttention(isAttention);
                    change = true;
                }
            }
        }
        if (change) {
            emptyAdapter.notifyData(datas);
        }
    }

    private void setFocus(final ArticleBean data, final ImageView ic_focus) {
        // The follow icon shows only on other users' posts whose isAttention is not "1".
        if (!data.getUserId().equals(UserInfo.getBaseInfo().getUserId()) &&
                !data.getIsAttention().equals("1")) {
            ic_focus.setVisibility(View.VISIBLE);
        } else {
            ic_focus.setVisibility(View.GONE);
        }
        ic_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new ArrayMap<>();
                params.put("userId", data.getUserId());
                // On success the local state is flipped: "0" becomes "1" and any other value
                // becomes "0". The icon is redrawn and hidden once followed, and setFocusState
                // copies the new state to the author's other posts.
                Api.post("api1_0_0/Index/followUser", params, 0, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall call) {
                        super.onResponseSuccess(call);
                        if (call.isSuccess()) {
                            // 更改显示状态及相关的bean
                            if (data.getIsAttention().equals("0")) {
                                data.setIsAttention("1");
                            } else {
                                data.setIsAttention("0");
                            }
                            ic_focus.setImageResource(data.getIsAttention().equals("0") ? R.drawable.ic_com_focus : R.drawable.ic_com_focus_nor);
                            if (data.getIsAttention().equals("1")) {
                                ic_focus.setVisibility(View.GONE);
                            }
                            setFocusState(data.getUserId(), data.getIsAttention());
                        } else {
                            ToastUtils.showShort(call.getMsg());
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e, RequestCall call) {
                        super.onResponseError(e, call);
                        ToastUtils.showShort("网络连接出错!");
                    }
                });
            }
        });
    }

    /**
     * A null bean returns early and leaves the view without a click listener. The like drawable is
     * the selected one only when isPraise is "1".
     */
    private void setZan(ArticleBean data, final SuperTextView zan) {
        if (data == null) {
            return;
        }
        zan.setDrawable(data.getIsPraise().equals("1") ?
                R.drawable.ic_zan_sel : R.drawable.ic_zan_nor);
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求点赞接口
                Map<String, Object> params = new ArrayMap<>();
                params.put("momentsId", data.getMomentsId());
                // The like state and the count come from the momentPraise object in the response
                // and overwrite both the bean and the view; nothing is counted locally.
                Api.post("api1_0_0/Moments/momentPraise", params, 0, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall call) {
                        super.onResponseSuccess(call);
                        if (call.isSuccess()) {
                            JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "momentPraise");
                            // 保存显示数据
                            String isPraise = JSONUtils.getJStr(json, "isPraise");
                            data.setIsPraise(isPraise);
                            zan.setDrawable(data.getIsPraise().equals("1") ?
                                    R.drawable.ic_zan_sel : R.drawable.ic_zan_nor);
                            String praiseNum = JSONUtils.getJStr(json, "praiseNum");
                            data.setPraiseNum(praiseNum);
                            zan.setText(praiseNum);
                        } else {
                            ToastUtils.showShort(call.getMsg());
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e, RequestCall call) {
                        super.onResponseError(e, call);
                        ToastUtils.showShort("网络连接出错!");
                    }
                });
            }
        });
    }

    @SuppressWarnings("all")
    private void setPics(final CommunityImgView cvPic, final List<String> urls, final ArticleBean data) {
        // Row views are reused, so the previous post's images are removed first; otherwise they
        // would stay next to the new ones.
        cvPic.removeAllViews();
        if (urls == null || urls.size() == 0) {
            cvPic.setVisibility(View.GONE);
        } else {
            cvPic.setVisibility(View.VISIBLE);
            // The URL list is kept as the container's tag so picClick can rebuild the gallery from
            // any child.
            cvPic.setTag(urls);
            // One to four images use two columns and five or more use three; for example, 4 URLs
            // use 2 columns and 6 URLs use 3.
            if (urls.size() < 5) {
                // 两列
                cvPic.setColumn(2);
            } else {
                // 三列
                cvPic.setColumn(3);
            }
            // A single image gets a view sized to its bitmap. Its tag is the bean for video posts
            // (type "2") and Integer 0 otherwise, which picClick uses as the gallery start index.
            if (urls.size() == 1) {
                View aloneView = getAloneView(urls.get(0), data);
                aloneView.setTag(data.getMomentsType().equals("2") ? data : 0);
                cvPic.addView(aloneView);
                aloneView.setOnClickListener(picClick);
            } else {
                // With several images, each view's tag is its position in the list, so a tap opens
                // the gallery at that image.
                for (int i = 0; i < urls.size(); i++) {
                    ImageView img = getImage(urls.get(i));
                    img.setTag(i);
                    cvPic.addView(img);
                    img.setOnClickListener(picClick);
                }
            }
        }
    }

    /**
     * Keeps the aspect ratio while capping the longer side at 200dp, with integer division
     * truncating. Example with the cap at 400px: w=600, h=300 gives width 400 and height
     * 300*400/600=200. Each branch divides only by the larger side, so a zero width or height
     * causes no division by zero.
     */
    private void setViewWH(View view, int w, int h) {
        int max = SizeUtils.dp2px(200);
        if (w < h) {
            int height = h < max ? h : max;
            w = w * height / h;
            view.setLayoutParams(new ViewGroup.LayoutParams(w, height));
        } else if (w > h) {
            int width = w < max ? w : max;
            h = h * width / w;
            view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
        } else {
            w = w > max ? max : w;
            view.setLayoutParams(new ViewGroup.LayoutParams(w, w));
        }
    }

    /**
     * For video posts, type "2", the view is item_com_video with its ic_live overlay shown and the
     * cover in ic_pic; any other type gets a plain center-cropped ImageView.
     */
    private View getAloneView(String url, ArticleBean data) {
        View view;
        if (data.getMomentsType().equals("2")) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_com_video, null);
        } else {
            view = new ImageView(ctx);
        }
        ImageView img;
        if (data.getMomentsType().equals("2")) {
            img = view.findViewById(R.id.ic_pic);
        } else {
            img = (ImageView) view;
        }
        if (data.getMomentsType().equals("2")) {
            view.findViewById(R.id.ic_live).setVisibility(View.VISIBLE);
        } else {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final MultiTransformation transformations = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));
        // Loading into a CustomTarget delivers the transformed bitmap first, so setViewWH can size
        // the view from the bitmap's own width and height before it is displayed.
        Glide.with(ctx)
                .asBitmap()
                .load(url)
                .apply(RequestOptions.bitmapTransform(transformations))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        setViewWH(view, resource.getWidth(), resource.getHeight());
                        img.setImageBitmap(resource);
                    }

                    // Nothing is cleared here, so the last bitmap stays on img.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        return view;
    }

    /**
     * Builds a grid cell with 5dp rounded corners; the size of the cell is left to the container.
     */
    private ImageView getImage(String url) {
        ImageView img = new ImageView(ctx);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImgUtils.Glide(img, url,
                new MultiTransformation(new CenterCrop(),
                        new RoundedCornersTransformation(SizeUtils.dp2px(5), 0)));
        return img;
    }

    /**
     * The sheet has one entry. On your own post it is "删除" with index 1, which leads to delete; on
     * any other post it is "举报" with index 0, which opens ReportUserAct with the post id and type
     * 1.
     */
    private void showMore(ArticleBean data) {
        boolean isMine = data.getUserId().equals(UserInfo.getBaseInfo().getUserId());
        new ActionSheet(ctx)
                .addSheet(new ActionSheet.Sheet(0, isMine ? "删除" : "举报", isMine ? 1 : 0))
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet sheet) {
                        if (sheet.index == 1) {
                            delete(data);
                        } else {
                            ReportUserAct.start(ctx, data.getMomentsId(), 1);
                        }
                    }
                })
                .show();
    }

    /**
     * Asks for confirmation first. Only after the server reports success is the bean removed from
     * the shared datas list and the adapter refreshed; a failure shows the server message.
     */
    private void delete(final ArticleBean data) {
        new AlertDialog.Builder(ctx)
                .setTitle("提示")
                .setMessage("确定删除该动态吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        params.put("momentsId", data.getMomentsId());
                        Api.post("api1_0_0/Moments/deleteMoments", params, 0, new CallBack() {
                            @Override
                            public void onResponseSuccess(RequestCall call) {
                                super.onResponseSuccess(call);
                                if (call.isSuccess()) {
                                    datas.remove(data);
                                    emptyAdapter.notifyData(datas);
                                } else {
                                    ToastUtils.showShort(call.getMsg());
                                }
                            }

                            @Override
                            public void onResponseError(Throwable e, RequestCall call) {
                                super.onResponseError(e, call);
                                ToastUtils.showShort("网络连接出错!");
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * An empty value gives the neutral icon, "1" gives the male icon and any other value gives the
     * female icon.
     */
    private int getGender(String gender) {
        return StringUtils.isEmpty(gender) ? R.drawable.ic_manorwoman :
                (gender.equals("1") ? R.drawable.ic_man : R.drawable.ic_woman);
    }

    /**
     * The click uses the widget's own context, so the span works outside this helper too. The
     * default color is 0xff10d8df, and the underline is always turned off.
     */
    public static class TopicClickableSpan extends ClickableSpan {
        private ArticleBean.Topic topic;
        private int color;

        public TopicClickableSpan(ArticleBean.Topic topic) {
            this.topic = topic;
            color = 0xff10d8df;
        }

        public TopicClickableSpan(ArticleBean.Topic topic, int color) {
            this.topic = topic;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            TopicCommunityAct.start(widget.getContext(), topic.getTopicId(), topic.getTopicTitle());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * A plain holder that pairs a topic with two int positions, index and endIndex.
     */
    public static class TopicPoint {
        public ArticleBean.Topic topic;
        public int index;
        public int endIndex;

        public TopicPoint(ArticleBean.Topic topic, int index, int endIndex) {
            this.topic = topic;
            this.index = index;
            this.endIndex = endIndex;
        }
    }

    /**
     * Chooses its action from the clicked view's tag as set in setPics: a bean tag means a video
     * post, and an Integer tag is an image index.
     */
    private View.OnClickListener picClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof ArticleBean) {
                // 视频
                VodPlayAct.start((ArticleBean) v.getTag(), type);
            } else {
                // The clicked view must be a direct child of the CommunityImgView, and that
                // container's tag must still hold the URL list. The list is copied into a new
                // ArrayList before it is passed to the gallery.
                CommunityImgView imgView = (CommunityImgView) v.getParent();
                List<String> urls = (List<String>) imgView.getTag();
                ArrayList<String> imgUrls = new ArrayList<>();
                imgUrls.addAll(urls);
                PreviewGalleryAct.start(ctx, (int) v.getTag(), imgUrls);
            }
        }
    };
}
