/*
 * Shows the detail screen for a single moment: its text with clickable topic tags, its images or
 * video cover, the author header, the follow and praise buttons, the list of praisers, and a paged
 * list of comments under it. getData fetches the moment, and the activity's own onResponseSuccess
 * handles the reply and calls setData. getComData fetches comments into datas, and setComData
 * inflates one item view per entry into ll_comment. The code keeps child i of ll_comment in step
 * with datas.get(i), because later edits find a comment's view by its list index. Posting,
 * deleting, following and praising patch the local objects and views in place and post an
 * Event.ArticleChange on EventBus.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleBean;
import com.ralrinia.doumao.bean.Commentary;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.PraiseBean;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.ui.dialog.ActionSheet;
import com.ralrinia.doumao.ui.dialog.ComGiftDialog;
import com.ralrinia.doumao.ui.dialog.ComInputFragment;
import com.ralrinia.doumao.ui.helper.CommentaryHelper;
import com.ralrinia.doumao.ui.helper.CommunityHelper;
import com.ralrinia.doumao.ui.helper.SecondCommentaryHepler;
import com.ralrinia.doumao.widgets.ComInputView;
import com.ralrinia.doumao.widgets.CommunityImgView;
import com.ralrinia.doumao.widgets.StateView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.idik.lib.slimadapter.SlimViewHolder;
import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * Implements ComInputListener so that comInput receives text from the inline input view and from
 * every ComInputFragment opened on this screen.
 */
public class ArticleAct extends BaseActivity implements ComInputView.ComInputListener {

    @JIntent("aId")
    private String aId;

    /**
     * Wraps the ll_article header; it is created in init before any request, and comment-count
     * updates still check it for null.
     */
    private BViewHolder holder;
    /**
     * Binds each comment item view and reports reply, collapse and delete actions back through the
     * listener built in init.
     */
    private CommentaryHelper commentaryHelper;

    @JFindView(R.id.inputVew)
    private ComInputView inputView;
    @JFindView(R.id.scroll_view)
    private ScrollView scroll_view;

    /**
     * The parsed moment; it stays null until the getMomentsInfo reply arrives, and setPics,
     * getAloneView and setZanState dereference it without a check.
     */
    private ArticleBean data;

    @Override
    public int getContentId() {
        return R.layout.act_article;
    }


    public static void start(Context context, String aId) {
        Intent intent = new Intent(context, ArticleAct.class);
        intent.putExtra("aId", aId);
        context.startActivity(intent);
    }

    /**
     * Builds the holder, input wiring and commentaryHelper before the two requests at the end,
     * because the response callbacks use all of them.
     */
    @Override
    public void init() {
        super.init();
        holder = new BViewHolder(findViewById(R.id.ll_article));
        inputView.setActivity(this);
        inputView.setComInputListener(this::comInput);
        // The inline field does not take typing; both its edit and emoji clicks open
        // ComInputFragment instead, passing 0 and 1 to show.
        inputView.setTextFocusable(false);
        inputView.setEmojiOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComInputFragment.getInstance().setComInputListener(ArticleAct.this::comInput).show(getSupportFragmentManager(), 1);
            }
        });
        inputView.setEditOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComInputFragment.getInstance().setComInputListener(ArticleAct.this::comInput).show(getSupportFragmentManager(), 0);
            }
        });

        commentaryHelper = new CommentaryHelper(this, new CommentaryHelper.CommentaryListaner() {
            @Override
            public void reply(Commentary cm) {
                // setObj attaches the comment being answered, so comInput gets it back as obj and
                // sentCommentary posts a reply carrying its commentId.
                ComInputFragment.getInstance().setObj(cm).setComInputListener(ArticleAct.this::comInput).show(getSupportFragmentManager(), 0);
            }

            @Override
            public void close(Commentary cm, int height) {
                // Scrolls up by the height that the collapsed item lost, so the content the user
                // was reading does not jump out of view.
                scroll_view.scrollBy(0,-height);
            }

            // For a top-level comment the index is recomputed from datas, which relies on views
            // and datas sharing order; for a reply the caller's index points at the parent item.
            @Override
            public void delete(Commentary cm, int index,boolean isSecond) {
                LinearLayout ll_comment = findViewById(R.id.ll_comment);
                if(!isSecond){
                    index=datas.indexOf(cm);
                }
                // Skips the update when no view exists at that index, for example while the empty
                // placeholder is the only child.
                if (index >= ll_comment.getChildCount()) {
                    return;
                }

                View v = ll_comment.getChildAt(index);
                // A reply was removed: the parent's count drops by one, the reply leaves its
                // commentaries list, and the parent view is rebound through the injector stored as
                // its tag.
                if (isSecond) {
                    LinearLayout ll_content = v.findViewById(R.id.ll_content);
                    Commentary mdata=(Commentary)datas.get(index);
                    mdata.setCommentCount(mdata.getCommentCount()-1);
                    mdata.commentaries.indexOf(cm);
                    mdata.commentaries.remove(cm);
                    commentaryHelper.bindViewItem((Commentary) datas.get(index), index, (IViewInjector) v.getTag(), false);
                } else {
                    // A top-level comment was removed: the total and both count labels drop by
                    // one; at zero with nothing left in datas, the empty placeholder is shown.
                    comAllNum--;
                    datas.remove(cm);
                    if (comAllNum > 0) {
                        tv_num.setText(String.format("全部评论 (%d)", comAllNum));
                        if (holder != null) {
                            holder.text(R.id.tv_com_num, comAllNum + "");
                        }
                    } else {
                        tv_num.setText("全部评论");
                        if (datas.isEmpty()) {
                            setEmpty();
                        }
                    }
                    // The view is removed only after datas.remove, so the remaining indexes of
                    // views and list entries stay matched.
                    ll_comment.removeView(v);

                    Event.ArticleChange event = new Event.ArticleChange(aId, 4);
                    event.uId=cm.getUserId();
                    EventBus.getDefault().post(event);
                }
            }
        });

        // Refreshes a comment's item view after its replies change, finding the view at the
        // comment's position in datas.
        commentaryHelper.setCommentaryUpdata(new SecondCommentaryHepler.SecondCommentaryUpdata() {
            @Override
            public void upData(Commentary cm) {
                if (cm == null) {
                    return;
                }

                LinearLayout ll_comment = findViewById(R.id.ll_comment);
                int index = datas.indexOf(cm);
                View view = ll_comment.getChildAt(index);
                commentaryHelper.bindViewItem(cm, index, (IViewInjector) view.getTag(), false);
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request because getComData reads it to choose both
                // the page to ask for and whether to replace or append.
                page++;
                getComData();
            }
        });

        // The moment and its comments are requested together, and nothing here fixes which reply
        // arrives first.
        getData();
        getComData();
    }

    @Override
    public void comInput(Object obj, String txt) {
        sentCommentary(txt, obj);
    }

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;

    /**
     * One-based comment page; page 1 means replace everything shown, and higher pages append.
     */
    private int page = 1;
    /**
     * Total comment count from the server, then adjusted locally on each post and delete; it
     * drives the count labels.
     */
    private int comAllNum;
    @JFindView(R.id.tv_all_com_num)
    private TextView tv_num;

    /**
     * Requests 20 comments per page for this moment; the list is rendered in onFinishRequest after
     * the response is handled.
     */
    private void getComData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("momentsId", aId);
        map.put("page", page);
        map.put("pageSize", 20);
        Api.post("api1_0_0/Moments/getCommentList", map, 0, new CallBack(this) {

            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    JSONObject jsonObject = JSONUtils.getJJson((JSONObject) call.getData(), "getCommentList");

                    // The server total, not the size of the list, sets the labels: with 45
                    // comments the header reads "全部评论 (45)", and at zero it shows the label
                    // without a number.
                    comAllNum = JSONUtils.getJNum(jsonObject, "commentCount");
                    if (comAllNum > 0) {
                        tv_num.setText(String.format("全部评论 (%d)", comAllNum));
                        if (holder != null) {
                            holder.text(R.id.tv_com_num, comAllNum + "");
                        }
                    } else {
                        tv_num.setText("全部评论");
                    }

                    String commentList = JSONUtils.getJStr(jsonObject, "commentList");
                    List<Commentary> list = (List<Commentary>) JSONUtils.getList(commentList, new TypeToken<List<Commentary>>() {
                    }.getType());

                    // A first-page load drops the old entries and clears the no-more-data flag
                    // that an earlier last page may have set.
                    if (page == 1) {
                        datas.clear();
                        srl.setNoMoreData(false);//每次请求第一页都重置一次状态
                    }
                    datas.addAll(list);

                    // A short page marks the end: 7 items finish loading with noMoreData set,
                    // while a full 20 leaves loading more enabled.
                    if (list.size() < 20) {
                        srl.finishLoadMore(0, true, true);
                    } else {
                        srl.finishLoadMore();
                    }
                } else {
                    // A failed reply turns load-more off altogether, and the same happens on a
                    // network error below.
                    srl.finishLoadMore(false);
                    srl.setEnableLoadMore(false);
                }

            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                super.onResponseError(e, call);
                srl.finishLoadMore(false);
                srl.setEnableLoadMore(false);

            }

            @Override
            public void onFinishRequest(RequestCall call) {
                super.onFinishRequest(call);
                // Rendering is done here from whatever datas holds after the request ends.
                setComData();

            }
        });
    }

    /**
     * Every entry added is a Commentary, and entry i is shown by child i of ll_comment, a match
     * the delete, update and reply paths depend on.
     */
    private List<Object> datas = new ArrayList<>();

    /**
     * On page 1 all views are cleared; afterwards only entries past the current child count get
     * new views, so 20 children with 35 entries adds items 20 through 34.
     */
    private void setComData() {
        LinearLayout ll_com = findViewById(R.id.ll_comment);
        if (page == 1) {
            ll_com.removeAllViews();
        }

        // With no comments, an empty placeholder fills the list and no items are built.
        if (datas.isEmpty()) {
            setEmpty();
            return;
        }
        LayoutInflater inflate = LayoutInflater.from(this);

        for (int i = ll_com.getChildCount(); i < datas.size(); i++) {
            ll_com.addView(getNewItem(inflate, (Commentary) datas.get(i),i));

        }

    }

    /**
     * Each item gets a DefaultViewInjector over a SlimViewHolder with an empty onBind; storing it
     * as the view's tag lets later code rebind the same view through commentaryHelper.
     */
    private View getNewItem(LayoutInflater inflate,Commentary obj,int index){
        View itemview = inflate.inflate(R.layout.item_commentary, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemview.setLayoutParams(layoutParams);
        DefaultViewInjector viewInjector = new DefaultViewInjector(new SlimViewHolder(itemview) {
            @Override
            protected void onBind(Object data, IViewInjector injector) {

            }
        });
        itemview.setTag(viewInjector);

        commentaryHelper.bindViewItem(obj, index, viewInjector, false);
        return itemview;
    }

    /**
     * Adds a white empty view below the article, tall enough to reach the bottom of the screen.
     */
    private void setEmpty() {
        LinearLayout ll_com = findViewById(R.id.ll_comment);
        View view = LayoutInflater.from(this).inflate(R.layout.empty, null);
        view.setBackgroundColor(0xffffffff);

        // The height is the screen height minus the measured article block and 240dp: on a 2000 px
        // screen with a 600 px article and 240dp = 720 px, the placeholder is 680 px tall.
        int top = SizeUtils.getMeasuredHeight(findViewById(R.id.ll_article)) + SizeUtils.dp2px(240);
        int h = ScreenUtils.getAppScreenHeight() - top;

        ll_com.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

    }


    /**
     * A Commentary in obj turns the post into a reply by adding its commentId; any other obj,
     * including null, posts a top-level comment.
     */
    private void sentCommentary(String txt, Object obj) {
        Commentary cObj = null;
        if (obj != null && obj instanceof Commentary) {
            cObj = (Commentary) obj;
        }


        Map<String, Object> map = new ArrayMap<>();
        map.put("momentsId", aId);
        if (cObj != null) {
            map.put("commentId", cObj.getCommentId());
        }
        map.put("commentDetail", txt);
        Commentary finalCObj = cObj;
        Api.post("api1_0_0/Moments/releaseComment", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                // The server message is shown as a toast whether or not the post succeeded.
                ToastUtils.showShort(call.getMsg());
                if (call.isSuccess()) {
                    JSONObject jsonObject = JSONUtils.getJJson((JSONObject) call.getData(), "releaseComment");
                    String commentId = JSONUtils.getJStr(jsonObject, "commentId");

                    // Builds the new comment locally from the returned id, today's date as
                    // yyyy-MM-dd and the current user's profile, so nothing has to be reloaded.
                    Commentary commentary = new Commentary();
                    commentary.setCommentId(commentId);
                    commentary.setCreateTime(TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd"));
                    commentary.setCommentDetail(txt);
                    commentary.setMomentsId(aId);
                    UserInfo.BaseInfo baseInfo = UserInfo.getBaseInfo();
                    commentary.setUserId(baseInfo.getUserId());
                    commentary.setUserName(baseInfo.getUserName());
                    commentary.setUserImg(baseInfo.getUserImg());

                    if (finalCObj != null) {
                        // isAuthor is "1" when the person replying is the author of the parent
                        // comment.
                        commentary.setIsAuthor(StringUtils.equals(baseInfo.getUserId(), finalCObj.getUserId())?"1":"0");

                        // The parent's count and reply list grow, and its item view, found by its
                        // index in datas, is rebound to show the reply.
                        if (finalCObj.commentaries == null) {
                            finalCObj.commentaries = new ArrayList<>();
                        }
                        finalCObj.setCommentCount(finalCObj.getCommentCount()+1);
                        finalCObj.commentaries.add(commentary);
                        LinearLayout ll_comment = findViewById(R.id.ll_comment);
                        int index = datas.indexOf(finalCObj);
                        View view = ll_comment.getChildAt(index);
                        commentaryHelper.bindViewItem(finalCObj, index, (IViewInjector) view.getTag(), false);
                    } else {
                        if (data != null) {
                            // For a top-level comment, isAuthor compares the poster with the
                            // moment's author; it stays unset if the moment has not loaded.
                            commentary.setIsAuthor(StringUtils.equals(baseInfo.getUserId(),data.getUserId())?"1":"0");
                        }

                        LinearLayout ll_com = findViewById(R.id.ll_comment);
                        // An empty datas means the only child is the empty placeholder, which must
                        // go before the first real item is added.
                        if (datas.isEmpty()) {
                            ll_com.removeAllViews();
                        }
                        datas.add(commentary);

                        comAllNum++;
                        if (holder != null) {
                            holder.text(R.id.tv_com_num, comAllNum + "");
                        }
                        tv_num.setText(String.format("全部评论 (%d)", comAllNum));

                        // A view is appended at once only when every comment is already loaded: 5
                        // of 5 becomes 6 of 6 and the item shows. With 20 of 25 loaded, 21 entries
                        // no longer match 26, so no view is added now, and setComData later
                        // appends it from the child count.
                        if (datas.size() == comAllNum) {
                            LayoutInflater inflate = LayoutInflater.from(ArticleAct.this);
                            ll_com.addView(getNewItem(inflate, commentary,datas.size()-1));
                        }

                        Event.ArticleChange event = new Event.ArticleChange(aId, 3);
                        // The event carries the moment author's id when the moment has loaded, and
                        // null otherwise.
                        event.uId=data != null ? data.getUserId() : null;
                        EventBus.getDefault().post(event);
                    }

                }
            }
        });
    }


    /**
     * Shared by all picture views: a tag holding the moment opens video playback with -3;
     * otherwise the tag is the image's position, and the parent's tag is the image list that
     * setPics stored.
     */
    private View.OnClickListener picClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof ArticleBean) {
                VodPlayAct.start((ArticleBean) view.getTag(), -3);
            } else {
                ViewParent parent = view.getParent();
                List<String> lists = (List<String>) ((View) parent).getTag();
                ArrayList<String> list = new ArrayList<>();
                // The list is copied into an ArrayList because PreviewGalleryAct.start takes that
                // type.
                list.addAll(lists);
                PreviewGalleryAct.start(ArticleAct.this, (Integer) view.getTag(), list);
            }
        }
    };

    /**
     * Lays out the moment's images: none hides the grid, fewer than five use 2 columns, and five
     * or more use 3, so 4 images give 2 columns and 6 give 3.
     */
    private void setPics(CommunityImgView cv_pic, List<String> imgs) {
        cv_pic.removeAllViews();
        if (imgs == null || imgs.size() == 0) {
            cv_pic.setVisibility(View.GONE);
            return;
        }
        cv_pic.setVisibility(View.VISIBLE);
        // The list is stored on the grid so picClick can read it back from a picture's parent.
        cv_pic.setTag(imgs);
        if (imgs.size() < 5) {
            cv_pic.setColumn(2);
        } else {
            cv_pic.setColumn(3);
        }
        if (imgs.size() == 1) {
            View view = getAloneView(imgs.get(0));
            // For type "2" the tag is the moment itself, which picClick sends to video playback;
            // otherwise it is position 0 in the gallery.
            view.setTag(data.getMomentsType().equals("2") ? data : 0);
            cv_pic.addView(view);
            view.setOnClickListener(picClick);

        } else {
            for (int i = 0; i < imgs.size(); i++) {
                ImageView iv = getImage(imgs.get(i));
                iv.setTag(i);
                cv_pic.addView(iv);
                iv.setOnClickListener(picClick);
            }
        }


    }

    /**
     * Builds the view for a single image: the video layout with its live badge, or a plain
     * center-cropped ImageView, and sizes it once the bitmap arrives.
     */
    private View getAloneView(String src) {
        /*类型2为视频，显示封面和直播标识*/
        View v = data.getMomentsType().equals("2") ? LayoutInflater.from(this).inflate(R.layout.item_com_video, null) : new ImageView(this);
        ImageView iv = data.getMomentsType().equals("2") ? v.findViewById(R.id.ic_pic) : (ImageView) v;
        if (data.getMomentsType().equals("2")) {
            View ic_live = v.findViewById(R.id.ic_live);
            ic_live.setVisibility(View.VISIBLE);
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Center crop followed by 5dp rounded corners, the same transform that getImage uses for
        // grid images.
        MultiTransformation mul = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));
        // Final copies let the anonymous target refer to the view and image it must size and fill.
        View finalV = v;
        ImageView finalIv = iv;
        Glide.with(this).asBitmap()
                .load(src).apply(RequestOptions.bitmapTransform(mul))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // The view's size follows the decoded bitmap's aspect ratio, so it is
                        // unknown until the load finishes.
                        setViewWH(finalV, w, h);
                        finalIv.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
        return v;
    }

    /**
     * Caps the longer side at 200dp and keeps the aspect ratio, never scaling up; with 200dp = 600
     * px, a 400x1000 bitmap becomes 240x600, and a square 800 px bitmap becomes 600x600.
     */
    private void setViewWH(View v, int w, int h) {
        int max = SizeUtils.dp2px(200);

        if (w < h) {
            max = h < max ? h : max;
            // Integer math truncates, so the shorter side can lose a fraction of a pixel.
            w = w * max / h;
            v.setLayoutParams(new ViewGroup.LayoutParams(w, max));
        } else if (w > h) {
            max = w < max ? w : max;
            h = h * max / w;
            v.setLayoutParams(new ViewGroup.LayoutParams(max, h));
        } else {
            w = w > max ? max : w;
            v.setLayoutParams(new ViewGroup.LayoutParams(w, w));
        }
    }

    /**
     * Grid thumbnails get the same crop and rounded corners, and their size is left to
     * CommunityImgView.
     */
    private ImageView getImage(Object src) {
        ImageView iv = new ImageView(this);

        MultiTransformation mul = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));

        ImgUtils.Glide(iv, src, mul);

        return iv;
    }

    /**
     * Hides the follow button on the user's own moment; a click posts followUser for the author.
     */
    private void setFocus(ArticleBean data, ImageView ic_focus) {
        if (data.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
            ic_focus.setVisibility(View.GONE);
        } else {
            ic_focus.setVisibility(View.VISIBLE);
        }
        ic_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("userId", data.getUserId());
                Api.post("api1_0_0/Index/followUser", map, 0, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall call) {
                        super.onResponseSuccess(call);
                        if (call.isSuccess()) {
                            // On success the local flag toggles between "0" and "1", and the icon
                            // and event follow the new value.
                            if (data.getIsAttention().equals("0")) {
                                data.setIsAttention("1");
                            } else {
                                data.setIsAttention("0");
                            }
                            ic_focus.setImageResource(data.getIsAttention().equals("0") ? R.drawable.ic_com_focus : R.drawable.ic_com_focus_nor);

                            Event.ArticleChange event = new Event.ArticleChange(data.getMomentsId(), 0);
                            event.uId = data.getUserId();
                            event.isAttention = data.getIsAttention();
                            EventBus.getDefault().post(event);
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
     * Shows the praise icon from isPraise; a click posts momentPraise, and the state and count
     * then come from the server reply instead of a local toggle.
     */
    private void setZan(ArticleBean data, SuperTextView zan_num) {
        zan_num.setDrawable(data.getIsPraise().equals("1") ? R.drawable.ic_zan_sel : R.drawable.ic_zan_nor);
        zan_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("momentsId", data.getMomentsId());
                Api.post("api1_0_0/Moments/momentPraise", map, 0, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall call) {
                        super.onResponseSuccess(call);
                        if (call.isSuccess()) {
                            JSONObject jsonObject = JSONUtils.getJJson((JSONObject) call.getData(), "momentPraise");
                            String isPraise = JSONUtils.getJStr(jsonObject, "isPraise");
                            data.setIsPraise(isPraise);
                            zan_num.setDrawable(data.getIsPraise().equals("1") ? R.drawable.ic_zan_sel : R.drawable.ic_zan_nor);
                            String praiseNum = JSONUtils.getJStr(jsonObject, "praiseNum");
                            data.setPraiseNum(praiseNum);
                            zan_num.setText(praiseNum);
                            Event.ArticleChange event = new Event.ArticleChange(data.getMomentsId(), 1);
                            event.isPraise=isPraise;
                            event.praiseNum=praiseNum;
                            EventBus.getDefault().post(event);

                            // After the icon and count change, the praisers row is brought into
                            // line with the new state.
                            setZanState(isPraise);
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
     * On praise, the current user is inserted at the front of the list; on unpraise, only the
     * first three entries, the ones shown, are searched, and the row is redrawn only when the user
     * was removed.
     */
    private void setZanState(String is){
        UserInfo.BaseInfo baseInfo = UserInfo.getBaseInfo();
        List<PraiseBean> praiseList = data.getPraiseList();
        boolean isPraise=is.equals("1");

        if(isPraise){
            if(praiseList==null){
                praiseList=new ArrayList<>();
            }
            PraiseBean praiseBean=new PraiseBean();
            praiseBean.setUserId(baseInfo.getUserId());
            praiseBean.setUserImg(baseInfo.getUserImg());
            praiseBean.setUserName(baseInfo.getUserName());
            praiseList.add(0,praiseBean);
        }else{
            boolean needData=false;
            if(praiseList!=null){
                // For example, a user tenth in a list of ten is not among the three searched, so
                // nothing is removed and the row is not redrawn.
                int count=data.getPraiseList().size()>=3?3:data.getPraiseList().size();
                for(int i=0;i<count;i++){
                    PraiseBean bean=data.getPraiseList().get(i);
                    if(bean.getUserId().equals(baseInfo.getUserId())){
                        data.getPraiseList().remove(i);
                        needData=true;
                        break;
                    }
                }
            }
            if(!needData){
                return;
            }
        }

        setZanData();
    }

    /**
     * An empty sex shows the neutral icon, "1" shows the male icon, and any other value shows the
     * female icon.
     */
    private int getGender(String sex) {
        if (StringUtils.isEmpty(sex)) {
            return R.drawable.ic_manorwoman;
        } else {
            return sex.equals("1") ? R.drawable.ic_man : R.drawable.ic_woman;
        }
    }


    /**
     * The activity itself is the callback, so the reply is handled by its onResponseSuccess.
     */
    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("momentsId", aId);
        Api.post("api1_0_0/Moments/getMomentsInfo", map, 0, this);
    }

    /**
     * Shows up to three praiser avatars and names, then the total: with five praisers A through E
     * the text is "A,B,C...共5人觉得很赞", and with two it is "A,B 共2人觉得很赞".
     */
    private void setZanData() {
        View v = findViewById(R.id.ll_zan_data);

        if (data.getPraiseList() == null || data.getPraiseList().size() == 0) {
            v.setVisibility(View.GONE);
            return;
        }
        v.setVisibility(View.VISIBLE);
        LinearLayout ll_user = v.findViewById(R.id.ll_user);
        // Caps the shown entries at three; the total at the end still counts the whole list.
        int count=data.getPraiseList().size()>=3?3:data.getPraiseList().size();
        ll_user.removeAllViews();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<count;i++){
            PraiseBean bean=data.getPraiseList().get(i);
            ll_user.addView(getUserImg(bean.getUserImg(),i==0));
            sb.append(bean.getUserName());
            if(i<count-1){
                sb.append(",");
            }
        }
        if(data.getPraiseList().size()>3){
            sb.append("...共");
        }else{
            sb.append(" 共");
        }
        sb.append(data.getPraiseList().size()).append("人觉得很赞");

        TextView tv=v.findViewById(R.id.tv_zan_txt);
        tv.setText(sb.toString());
    }

    /**
     * Makes a 30dp round avatar, with a 5dp left gap on every avatar but the first so they sit
     * side by side.
     */
    private ImageView getUserImg(String src,boolean isFirst){
        CircleImageView iv = new CircleImageView(this);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(SizeUtils.dp2px(30),SizeUtils.dp2px(30));
        if(!isFirst){
            params.leftMargin=SizeUtils.dp2px(5);
        }
        iv.setLayoutParams(params);
        ImgUtils.Glide(iv,src);
        return iv;
    }


    /**
     * Handles the getMomentsInfo reply only; an unsuccessful reply shows the message and closes
     * the screen.
     */
    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (!call.isSuccess()) {
            ToastUtils.showShort(call.getMsg());
            finish();
            return;
        }

        String getMomentsInfo = JSONUtils.getJStr((JSONObject) call.getData(), "getMomentsInfo");
        data = JSONUtils.getClass(getMomentsInfo, ArticleBean.class);
        setData();
        // The author id goes to commentaryHelper once the moment is known.
        commentaryHelper.setUserId(data.getUserId());
    }

    /**
     * Fills the header from data and wires its buttons; it needs data and holder already set.
     */
    private void setData() {
        TextView tv = (TextView) holder.findViewById(R.id.tv_txt);

        SpanUtils spanUtils = SpanUtils.with(tv)
                .append(data.getMomentsDetail());
        for (int i = 0; i < data.getTopicList().size(); i++) {
            ArticleBean.Topic topic = data.getTopicList().get(i);
            // Each topic is appended as " #title#" with a click span, so the moment text ends with
            // its topic tags.
            spanUtils.append(String.format(" #%s#", topic.getTopicTitle())).setClickSpan(new CommunityHelper.TopicClickableSpan(topic));
        }
        spanUtils.create();

        // LinkMovementMethod is needed for the click spans to receive taps, and the transparent
        // highlight stops a coloured flash on the tapped tag.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);

        holder.text(R.id.tv_name, data.getUserName())
                .text(R.id.tv_time, data.getCreateTime())
                .text(R.id.tv_zan_num, data.getPraiseNum())
                .clicked(R.id.tv_com_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment-count button opens the input sheet for a new top-level
                        // comment.
                        ComInputFragment.getInstance().setComInputListener(ArticleAct.this::comInput).show(getSupportFragmentManager(), 0);
                    }
                })
                .clicked(R.id.iv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMore(data);
                    }
                })
                .clicked(R.id.iv_gift, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComGiftDialog comGiftDialog = new ComGiftDialog(ArticleAct.this, data.getUserId(), data.getUserName(), data.getUserId(), "");
                        comGiftDialog.show();
                    }
                })
                .image(R.id.iv_gender, getGender(data.getUserSex()))
                .visibility(R.id.iv_top, data.getIsTop().equals("2") ? View.VISIBLE : View.GONE);

        StateView sv = (StateView) holder.findViewById(R.id.sv_live);
        // The live badge is on only when isZhibo equals 2.
        sv.setLive(data.getIsZhibo() == 2);



        ImageView iv = (ImageView) holder.findViewById(R.id.iv_avatar);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoAct.start(ArticleAct.this, data.getUserId());
            }
        });
        ImgUtils.Glide(iv, data.getUserImg());
        ImageView iv_level = (ImageView) holder.findViewById(R.id.iv_level);
        // The level icon is loaded from an asset path that ResUtils builds from the author's level
        // id.
        ImgUtils.Glide(iv_level, "file:///android_asset/" + ResUtils.getALevelPath(data.getAnchorLevel().getAnchorLevelId()), ImgUtils.getOption(0, 0));


        ImageView ic_focus = (ImageView) holder.findViewById(R.id.ic_focus);
        // "0" shows ic_com_focus and any other value shows ic_com_focus_nor, the same choice that
        // setFocus repeats after a toggle.
        ic_focus.setImageResource(data.getIsAttention().equals("0") ? R.drawable.ic_com_focus : R.drawable.ic_com_focus_nor);

        // setPics runs after data is set because getAloneView reads its momentsType.
        setPics((CommunityImgView) holder.findViewById(R.id.cv_pic), data.getMomentsImg());
        SuperTextView zan_num = (SuperTextView) holder.findViewById(R.id.tv_zan_num);
        setZan(data, zan_num);

        setFocus(data, ic_focus);
        setZanData();
    }


    /**
     * Offers one action: on the user's own moment a sheet with index 1 that deletes it, otherwise
     * a sheet with index 0 that opens the report screen with type 1.
     */
    private void showMore(ArticleBean data) {
        boolean isMy = data.getUserId().equals(UserInfo.getBaseInfo().getUserId());
        new ActionSheet(this).addSheet(new ActionSheet.Sheet(0, isMy ? "删除" : "举报", isMy ? 1 : 0)).setActionSheetListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void actionSheet(ActionSheet.Sheet sheet) {
                if (sheet.index == 1) {
                    delete(data);
                } else {
                    ReportUserAct.start(ArticleAct.this, data.getMomentsId(), 1);
                }
            }
        }).show();
    }

    /**
     * Asks for confirmation, then posts deleteMoments; on success it broadcasts the deletion with
     * the moment id and closes the screen, and on failure it shows a toast.
     */
    private void delete(ArticleBean data) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除该动态吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("momentsId", data.getMomentsId());

                        Api.post("api1_0_0/Moments/deleteMoments", map, 0, new CallBack() {
                            @Override
                            public void onResponseSuccess(RequestCall call) {
                                super.onResponseSuccess(call);
                                if (call.isSuccess()) {
                                    Event.ArticleChange event = new Event.ArticleChange(data.getMomentsId(), 2);
                                    event.aId=data.getMomentsId();
                                    EventBus.getDefault().post(event);
                                    finish();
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
}
