/*
 * Shows one topic's posts as a paged list with pull-to-refresh and load-more. The topic id and
 * title arrive as intent extras. init binds each ArticleBean row through bindData and hooks the
 * refresh layout to getData. getData posts the current page with this activity as the callback:
 * onResponseSuccess fills datas, and onFinishRequest steps the page back after a failed load and
 * redraws. datas is shared by the adapter, onEvent and the row actions (follow, like, delete).
 * Each action calls the server, changes the bean in place and posts an Event.ArticleChange on
 * EventBus.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleBean;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.ResUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

/*
话题社区
 */
public class TopicCommunityAct extends BaseActivity {

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Filled from the "tId" extra that start puts in. It is sent as topicId in every list request
     * and passed on to VodPlayAct when a video is opened.
     */
    @JIntent("tId")
    private String tId;
    @JIntent("title")
    private String title;

    private EmptyAdapter emptyAdapter;
    /**
     * Wraps srl so a loading view covers the list until onFinishRequest calls showLoadSuccess
     * after the first list response.
     */
    private Gloading.Holder holder;
    /**
     * Holds only ArticleBean items, since getData's parser is the only thing that adds to it. The
     * casts in onEvent, setFocusState and the adapter's single registered type depend on that.
     */
    private ArrayList<Object> datas = new ArrayList<>();
    /**
     * One-based page number sent to the server. Load-more raises it before the request, refresh
     * resets it to 1, and onFinishRequest lowers it again when a load-more does not succeed.
     */
    private int page = 1;

    public static void start(Context context, String tId, String title) {
        Intent intent = new Intent(context, TopicCommunityAct.class);
        intent.putExtra("tId", tId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }

    @Override
    public void init() {
        super.init();
        ((ActionBar) findViewById(R.id.action_bar)).setTitle(title);
        // Must wrap srl before showLoading, because the holder is what later switches to the
        // content view.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyAdapter = EmptyAdapter.create();
        // Only ArticleBean is registered, so every item in datas must be an ArticleBean for a row
        // to bind.
        emptyAdapter.attachTo(recyclerView).register(R.layout.item_community, new SlimInjector<ArticleBean>() {
            @Override
            public void onInject(ArticleBean data, IViewInjector injector) {
                // The content area opens the post's detail page by its moments id. Every other
                // click target in the row is set in bindData.
                injector.clicked(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleAct.start(TopicCommunityAct.this, data.getMomentsId());
                    }
                });
                bindData(data, injector);
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments first so the request asks for the next page. If page 3 fails,
                // onFinishRequest sets it back to 2, and the next pull asks for 3 again.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to 1 so onResponseSuccess clears datas and turns load-more on again.
                page = 1;
                getData();
            }
        });
        // First load, with page still 1.
        getData();
    }

    /**
     * Type 3 adds one to the comment count of the matching post, and type 4 subtracts one. Only
     * the first post with that id changes. Type 0 (a follow, here or on a post's page) sets the
     * follow state of every post by that user. Every item in datas is cast to ArticleBean.
     */
    @Subscribe
    public void onEvent(Event.ArticleChange event) {
        // index stays -1 when no post in this list has the id, so nothing is redrawn.
        int index;
        if (event.type == 3) {
            index = -1;
            for (int i = 0; i < datas.size(); i++) {
                ArticleBean bean = (ArticleBean) datas.get(i);
                if (bean.getMomentsId().equals(event.aId)) {
                    // The stored string is converted with JSONUtils.toNumber, raised by one and
                    // stored back as a string, so the row shows the new count when rebound.
                    bean.setCommentNum(String.valueOf(JSONUtils.toNumber(bean.getCommentNum()) + 1));
                    index = i;
                    break;
                }
            }
            // A single-row redraw is enough, because notifyData always receives datas itself, so
            // adapter positions equal datas indices.
            if (index != -1)
                emptyAdapter.notifyItemChanged(index);
        } else if (event.type == 4) {
            index = -1;
            for (int i = 0; i < datas.size(); i++) {
                ArticleBean bean = (ArticleBean) datas.get(i);
                if (bean.getMomentsId().equals(event.aId)) {
                    bean.setCommentNum(String.valueOf(JSONUtils.toNumber(bean.getCommentNum()) - 1));
                    index = i;
                    break;
                }
            }
            if (index != -1)
                emptyAdapter.notifyItemChanged(index);
        } else if (event.type == 0) {
            // Hands off to setFocusState, which changes every post by that user, not just one.
            setFocusState(event.uId, event.isAttention);
        }
    }

    private void showMore(ArticleBean data) {
        // Compared against the logged-in user's id. An own post gets a delete sheet with index 1;
        // anyone else's gets a report sheet with index 0.
        boolean isSelf = data.getUserId().equals(UserInfo.getBaseInfo().getUserId());
        new ActionSheet(this).addSheet(new ActionSheet.Sheet(0, isSelf ? "删除" : "举报", isSelf ? 1 : 0))
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet sheet) {
                        // Only the delete sheet carries index 1, so any other index reports the
                        // post as type 1.
                        if (sheet.index == 1) {
                            delete(data);
                        } else
                            ReportUserAct.start(TopicCommunityAct.this, data.getMomentsId(), 1);
                    }
                }).show();
    }

    private void delete(final ArticleBean data) {
        // The delete request is sent only from the positive button; dismissing the dialog does
        // nothing.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除该动态吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> map = new ArrayMap<>();
                        map.put("momentsId", data.getMomentsId());
                        Api.post("api1_0_0/Moments/deleteMoments", map, 0, new CallBack() {
                            @Override
                            public void onResponseSuccess(RequestCall call) {
                                super.onResponseSuccess(call);
                                if (call.isSuccess()) {
                                    // Removes this exact bean and then redraws the whole list,
                                    // since its position may have shifted after a refresh.
                                    datas.remove(data);
                                    emptyAdapter.notifyData(datas);
                                    // The change is posted with type 2, so other screens learn
                                    // of the deletion; this one stays open without the post.
                                    Event.ArticleChange event = new Event.ArticleChange(data.getMomentsId(), 2);
                                    event.aId = data.getMomentsId();
                                    EventBus.getDefault().post(event);
                                } else {
                                    // A refused delete leaves the post in place and shows the
                                    // server's message.
                                    ToastUtils.showShort(call.getMsg());
                                }
                            }

                            @Override
                            public void onResponseError(Throwable ex, RequestCall call) {
                                super.onResponseError(ex, call);
                                ToastUtils.showShort("网络连接出错!");
                            }
                        });
                    }
                }).show();
    }

    private void bindData(final ArticleBean data, IViewInjector injector) {
        // Counts are shown exactly as the server's strings. The pin marker further down shows only
        // when getIsTop() is "2".
        injector.text(R.id.tv_name, data.getUserName())
                .text(R.id.tv_txt, data.getMomentsDetail())
                .text(R.id.tv_time, data.getCreateTime())
                .text(R.id.tv_zan_num, data.getPraiseNum())
                .text(R.id.tv_com_num, data.getCommentNum())
                .clicked(R.id.tv_com_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the comment sheet for this post, together with its author's id.
                        CommentaryFrag
                                .getInstance(data.getMomentsId(), data.getUserId())
                                .show(getSupportFragmentManager(), "dialog");

                    }
                })
                .clicked(R.id.iv_gift, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the gift dialog aimed at the post's author.
                        new ComGiftDialog(TopicCommunityAct.this, data.getUserId(), data.getUserName(), data.getUserId(), "").show();
                    }
                })
                .image(R.id.iv_gender, getGender(data.getUserSex()))
                .clicked(R.id.iv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMore(data);
                    }
                })
                .visibility(R.id.iv_top, data.getIsTop().equals("2") ? View.VISIBLE : View.GONE);

        ((StateView) injector.findViewById(R.id.sv_live)).setLive(data.getIsZhibo() == 2);

        ImgUtils.Glide(((ImageView) injector.findViewById(R.id.iv_avatar)), data.getUserImg());
        // The level badge is a bundled asset: ResUtils turns the anchor level id into a path under
        // the app's assets.
        ImgUtils.Glide(((ImageView) injector.findViewById(R.id.iv_level)), "file:///android_asset/" + ResUtils.getALevelPath(data.getAnchorLevel().getAnchorLevelId())
                , ImgUtils.getOption(0, 0));

        ImageView ic_focus = (ImageView) injector.findViewById(R.id.ic_focus);
        // "0" shows ic_com_focus and any other value shows ic_com_focus_nor. setFocus repeats this
        // test after a toggle, so the two must match.
        ic_focus.setImageResource(data.getIsAttention().equals("0") ? R.drawable.ic_com_focus : R.drawable.ic_com_focus_nor);

        // All three reset views and listeners on every bind because rows are recycled; otherwise a
        // row could keep another post's pictures or click handler.
        setPics((CommunityImgView) injector.findViewById(R.id.cv_pic), data.getMomentsImg(), data);
        setZan(data, ((SuperTextView) injector.findViewById(R.id.tv_zan_num)));
        setFocus(data, ic_focus);
    }

    /**
     * Updates every matching post, unlike the comment-count branches, because one user can own
     * several posts in the list. The whole list is redrawn only if at least one bean changed.
     */
    private void setFocusState(String uId, String isAttention) {
        boolean isUpdate = false;
        for (int i = 0; i < datas.size(); i++) {
            ArticleBean bean = ((ArticleBean) datas.get(i));
            if (bean.getUserId().equals(uId)) {
                bean.setIsAttention(isAttention);
                isUpdate = true;
            }
        }
        if (isUpdate) {
            emptyAdapter.notifyData(datas);
        }
    }

    private void setFocus(final ArticleBean data, final ImageView ic_focus) {
        // Your own posts hide the follow icon.
        if (data.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
            ic_focus.setVisibility(View.GONE);
        } else
            ic_focus.setVisibility(View.VISIBLE);
        ic_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("userId", data.getUserId());
                // The server response body is not read; on success the local state is simply
                // flipped.
                Api.post("api1_0_0/Index/followUser", map, 0, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall call) {
                        super.onResponseSuccess(call);
                        if (call.isSuccess()) {
                            // "0" becomes "1" and any other value becomes "0", so the result
                            // depends on the bean's previous value being current.
                            if (data.getIsAttention().equals("0")) {
                                data.setIsAttention("1");
                            } else
                                data.setIsAttention("0");
                            // Sets the icon at once for this row; the setFocusState call after it
                            // then copies the state to the same author's other posts and redraws.
                            ic_focus.setImageResource(data.getIsAttention().equals("0") ? R.drawable.ic_com_focus : R.drawable.ic_com_focus_nor);
                            setFocusState(data.getUserId(), data.getIsAttention());
                            // Type 0 with uId and isAttention set is the shape onEvent reads for
                            // follow changes.
                            Event.ArticleChange event = new Event.ArticleChange(data.getMomentsId(), 0);
                            event.uId = data.getUserId();
                            event.isAttention = data.getIsAttention();
                            EventBus.getDefault().post(event);
                        } else
                            ToastUtils.showShort(call.getMsg());
                    }

                    @Override
                    public void onResponseError(Throwable ex, RequestCall call) {
                        super.onResponseError(ex, call);
                        ToastUtils.showShort("网络连接出错!");
                    }
                });
            }
        });
    }

    private void setZan(final ArticleBean data, final SuperTextView tv_zan_num) {
        // A null bean leaves the view without a click listener.
        if (data == null)
            return;
        // "1" means liked and shows the selected drawable; any other value shows the plain one.
        tv_zan_num.setDrawable(data.getIsPraise().equals("1") ? R.drawable.ic_zan_sel : R.drawable.ic_zan_nor);
        tv_zan_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("momentsId", data.getMomentsId());
                Api.post("api1_0_0/Moments/momentPraise", map, 0, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall call) {
                        super.onResponseSuccess(call);
                        if (call.isSuccess()) {
                            // Unlike follow, the new like state and count come from the server's
                            // momentPraise object, not from a local toggle.
                            JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "momentPraise");
                            String isPraise = JSONUtils.getJStr(json, "isPraise");
                            data.setIsPraise(isPraise);
                            tv_zan_num.setDrawable(data.getIsPraise().equals("1") ? R.drawable.ic_zan_sel : R.drawable.ic_zan_nor);
                            String praiseNum = JSONUtils.getJStr(json, "praiseNum");
                            data.setPraiseNum(praiseNum);
                            tv_zan_num.setText(praiseNum);
                            // The type 1 event carries the new state and count for listeners;
                            // onEvent here does nothing with type 1.
                            Event.ArticleChange event = new Event.ArticleChange(data.getMomentsId(), 1);
                            event.isPraise = isPraise;
                            event.praiseNum = praiseNum;
                            EventBus.getDefault().post(event);
                        } else
                            ToastUtils.showShort(call.getMsg());
                    }

                    @Override
                    public void onResponseError(Throwable ex, RequestCall call) {
                        super.onResponseError(ex, call);
                        ToastUtils.showShort("网络连接出错!");
                    }
                });
            }
        });
    }

    private void setPics(CommunityImgView pics, List<String> list, ArticleBean bean) {
        // Cleared first because the container is recycled and must not keep the previous post's
        // images.
        pics.removeAllViews();
        if (list == null || list.size() == 0) {
            pics.setVisibility(View.GONE);
            return;
        }
        pics.setVisibility(View.VISIBLE);
        // The url list is tagged on the container so picClick can rebuild the gallery from any
        // child's parent.
        pics.setTag(list);
        // Fewer than 5 pictures use 2 columns, 5 or more use 3. So 4 pictures form a 2×2 grid and
        // 6 fill two rows of 3.
        if (list.size() < 5) {
            pics.setColumn(2);
        } else
            pics.setColumn(3);
        if (list.size() == 1) {
            View view = getAloneView(list.get(0), bean);
            // The tag decides the click: a video post (type "2") tags the bean so picClick opens
            // the player; any other post tags index 0 for the gallery.
            view.setTag(!bean.getMomentsType().equals("2") ? 0 : bean);
            pics.addView(view);
            view.setOnClickListener(picClick);
        } else {
            ImageView iv_pic;
            for (int i = 0; i < list.size(); i++) {
                iv_pic = getImage(list.get(i));
                // Each picture's tag is its position, used as the gallery's starting index.
                iv_pic.setTag(i);
                pics.addView(iv_pic);
                iv_pic.setOnClickListener(picClick);
            }
        }
    }

    /**
     * Video posts ("2") inflate item_com_video, showing its ic_pic image and ic_live marker. Other
     * posts use a bare center-cropped ImageView. v is the view resized once the bitmap arrives.
     */
    private View getAloneView(String url, ArticleBean bean) {
        View view;
        if (bean.getMomentsType().equals("2")) {
            view = LayoutInflater.from(this).inflate(R.layout.item_com_video, null);
        } else
            view = new ImageView(this);
        final ImageView iv;
        final View v;
        if (bean.getMomentsType().equals("2")) {
            iv = (ImageView) view.findViewById(R.id.ic_pic);
            v = view;
        } else {
            iv = (ImageView) view;
            v = view;
        }
        if (bean.getMomentsType().equals("2")) {
            view.findViewById(R.id.ic_live).setVisibility(View.VISIBLE);
        } else
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 如果多个变换，使用 MultiTransformation(Collection collection)
        MultiTransformation multi = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));
        // Loads into a CustomTarget as a Bitmap so its width and height are known, then sizes the
        // view before showing the image.
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        setViewWH(v, bitmap.getWidth(), bitmap.getHeight());
                        iv.setImageBitmap(bitmap);
                    }

                    // Left empty, so the view keeps its last bitmap when the request is cleared.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
        return view;
    }

    /**
     * Fits a picture inside a 200dp box while keeping its aspect ratio, and never enlarges it.
     * Take 200dp as 600px. A 300×900 bitmap gets height min(900,600)=600 and width
     * 300*600/900=200. A 1200×400 bitmap gets width 600 and height 400*600/1200=200.
     */
    private void setViewWH(View v, int pw, int ph) {
        int w = SizeUtils.dp2px(200);
        int h = w;
        //原图宽<原图高 ，说明原图是高图，显示成矩形,以200dp为最大高度，让宽根据比例设置
        if (pw < ph) {
            int cH = ph < h ? ph : h;
            // Integer division truncates, and ph is above pw here, so it is never zero.
            int cW = pw * cH / ph;
            v.setLayoutParams(new ViewGroup.LayoutParams(cW, cH));
        }
        //原图宽>原图高 ,压宽图变扁，以200dp为最大宽度，让高跟随宽变化
        else if (pw > ph) {
            int cW = pw < w ? pw : w;
            // pw is above ph here, so the division is never by zero.
            int cH = ph * cW / pw;
            v.setLayoutParams(new ViewGroup.LayoutParams(cW, cH));
        } else {
            //原图宽=原图高,显示成正方形,以200dp为最大宽度，让高等于宽
            int cW = pw > w ? w : pw;
            // A square image keeps its own size up to 200dp on each side.
            int cH = ph > h ? h : ph;
            v.setLayoutParams(new ViewGroup.LayoutParams(cW, cH));
        }
    }

    /**
     * Takes an Object for the url and passes it straight to ImgUtils. It applies the same crop and
     * 5dp corners as single pictures but leaves sizing to CommunityImgView.
     */
    private ImageView getImage(Object url) {
        ImageView iv_pic = new ImageView(this);
        // 如果多个变换，使用 MultiTransformation(Collection collection)
        MultiTransformation multi = new MultiTransformation<>(
                // 居中裁剪
                new CenterCrop(),
                // 圆角
                new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));
        ImgUtils.Glide(iv_pic, url, multi);
        return iv_pic;
    }

    /**
     * Shared by every picture view, so it depends on the tags set in setPics. A bean tag opens the
     * video player with this topic's id. Otherwise the tag is an Integer index and the parent
     * CommunityImgView's tag holds the url list.
     */
    private View.OnClickListener picClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof ArticleBean) {
                VodPlayAct.start((ArticleBean) v.getTag(), tId);
            } else {
                View view = (View) v.getParent();
                List<String> list = (List<String>) view.getTag();
                ArrayList<String> urls = new ArrayList<>();
                // Copied into an ArrayList because PreviewGalleryAct.start takes that type.
                urls.addAll(list);
                // The cast unboxes the Integer index that setPics stored in the tag.
                PreviewGalleryAct.start(TopicCommunityAct.this, ((int) v.getTag()), urls);
            }
        }
    };

    /**
     * An empty or null value gives the neutral icon, "1" gives the male icon, and any other value
     * gives the female icon.
     */
    private int getGender(String gender) {
        if (StringUtils.isEmpty(gender)) {
            return R.drawable.ic_manorwoman;
        } else
            return gender.equals("1") ? R.drawable.ic_man : R.drawable.ic_woman;
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("topicId", tId);
        // Request code 0 is what onResponseSuccess and onFinishRequest check to handle this list
        // request.
        map.put("type", 2);
        map.put("page", page);
        Api.post("api1_0_0/Moments/getMomentsList", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                JSONObject json = (JSONObject) call.getData();
                // The list comes out as a JSON string and is parsed with Gson through a TypeToken
                // into ArticleBean objects.
                String list = JSONUtils.getJStr(json, "getMomentsList");
                List<ArticleBean> articles = (List<ArticleBean>) JSONUtils.getList(list, new TypeToken<List<ArticleBean>>() {
                }.getType());
                // Page 1 replaces the list and re-enables load-more, which an earlier short page
                // may have turned off.
                if (page == 1) {
                    datas.clear();
                    srl.setNoMoreData(false);
                }
                if (articles != null) {
                    datas.addAll(articles);
                    // A page of fewer than 20 posts is treated as the last one. finishLoadMore(0,
                    // true, true) ends loading at once and marks no more data. 20 posts keep
                    // load-more on; 13 turn it off.
                    if (articles.size() < 20) {
                        srl.finishLoadMore(0, true, true);
                    }
                }
            }
        } else
            ToastUtils.showShort(call.getMsg());
    }

    @Override
    public void onResponseError(Throwable ex, RequestCall call) {
        super.onResponseError(ex, call);
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // The list redraw happens here, not in onResponseSuccess, so it runs however the request
        // ended.
        if (call.getRequestCode() == 0) {
            // Only a load-more steps back, so that the failed page is asked for again. Page 1 has
            // nothing to roll back to.
            if (!call.isSuccess() && page > 1) {
                page--;
            }
            holder.showLoadSuccess();
            emptyAdapter.notifyData(datas);
        }
        // Both indicators are stopped whichever gesture started the request, so neither spinner is
        // left running.
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
