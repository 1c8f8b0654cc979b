/*
 * Shows one article's comments in a bottom sheet, loads them 20 at a time from getCommentList, and
 * posts new comments or replies through releaseComment. onCreate reads the article id and author
 * id, onCreateDialog inflates the sheet and wires the views and a CommentaryHelper, and onStart
 * builds the adapter and requests page 1. initView must run before onStart, because the row
 * injector and the reply and delete callbacks use commentaryHelper. The list datas and the total
 * comAllNum are shared by the fetch, post and delete paths, and each path redraws the adapter from
 * datas. Top-level posts and deletes also post an Event.ArticleChange on EventBus.
 */
package com.ralrinia.doumao.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Commentary;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.ui.dialog.ComInputFragment;
import com.ralrinia.doumao.ui.helper.CommentaryHelper;
import com.ralrinia.doumao.ui.helper.SecondCommentaryHepler;
import com.ralrinia.doumao.widgets.ComInputView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.ex.loadmore.LoadMoreViewCreator;
import net.idik.lib.slimadapter.ex.loadmore.SimpleLoadMoreViewCreator;
import net.idik.lib.slimadapter.ex.loadmore.SlimMoreLoader;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * 文章评论
 */
public class CommentaryFrag extends BottomSheetDialogFragment implements ComInputView.ComInputListener{


    /**
     * Root of the inflated layout. setContentView places it inside the bottom sheet container, so
     * its parent is the view that carries the behavior.
     */
    private View view;
    /**
     * Expands and hides the sheet. It is set in onCreateDialog, after setContentView, so it is
     * only usable from then on.
     */
    private BottomSheetBehavior behavior;
    private TextView tv_num;
    private RecyclerView recyclerView;
    /**
     * Binds each comment row and reports reply, close and delete actions back through the listener
     * given in initView.
     */
    private CommentaryHelper commentaryHelper;
    /**
     * Sent as momentsId in both requests and stamped on locally built comments.
     */
    private String articleId;
    /**
     * Id of the article's author. It is compared with the current user to set isAuthor on new
     * comments, and it is the uId of the post event.
     */
    private String userId;

    /**
     *
     * @param articleId 文章id
     * @param userId    文章作者id
     */
    public static CommentaryFrag getInstance(String articleId,String userId) {
        // Both ids go into the arguments bundle, so they survive fragment recreation and are read
        // back in onCreate.
        CommentaryFrag frag = new CommentaryFrag();
        Bundle bundle = new Bundle();
        bundle.putString("articleId",articleId);
        bundle.putString("userId",userId);
        frag.setArguments(bundle);
        return frag;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is read without a null check, so the fragment must be created through
        // getInstance.
        Bundle args = getArguments();
        articleId = args.getString("articleId");
        userId = args.getString("userId");

    }

    private BottomSheetDialog dialog;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomSheetDialog built by the superclass and keeps a reference to it.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.getAttributes();
        // ADJUST_NOTHING stops the keyboard from resizing or panning the sheet. Text is typed in a
        // separate ComInputFragment.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        view = View.inflate(getContext(), R.layout.frag_commentary, null);
        // The sheet is fixed at three quarters of the app screen height. For example, a 1920 px
        // screen gives a 1440 px sheet, and integer division drops any remainder.
        dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getAppScreenHeight()*3/4));
        // Must follow setContentView, because before that call the view has no parent to take the
        // behavior from.
        behavior = BottomSheetBehavior.from((View) view.getParent());

        initView(view);

        return dialog;
    }

    /** 评论输入框*/
    private View inputView;

    private void initView(View view){
        view.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // The header label that shows comAllNum followed by the count suffix. Fetch, post and
        // delete all rewrite it.
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

        inputView = view.findViewById(R.id.ll_input);
        // The text field only opens the input dialog and passes 0. The typed text comes back
        // through comInput.
        inputView.findViewById(R.id.et_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComInputFragment.getInstance()
                        .setComInputListener(CommentaryFrag.this::comInput)
                        .show(getFragmentManager(),0);
            }
        });
        // Same as the text field, except that it passes 1 to show.
        inputView.findViewById(R.id.emoji_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComInputFragment.getInstance()
                        .setComInputListener(CommentaryFrag.this::comInput)
                        .show(getFragmentManager(),1);
            }
        });

        // The host activity is cast to BaseActivity, so this fragment must be shown from a
        // BaseActivity subclass or the cast throws.
        commentaryHelper = new CommentaryHelper((BaseActivity)getActivity(),userId, new CommentaryHelper.CommentaryListaner() {
            @Override
            public void reply(Commentary commentary) {
                // setObj attaches the tapped comment, so comInput gets it as dataObj and the post
                // becomes a reply to it.
                ComInputFragment.getInstance()
                        .setObj(commentary)
                        .setComInputListener(CommentaryFrag.this::comInput)
                        .show(getFragmentManager(),0);
            }

            @Override
            public void close(Commentary commentary,int position) {
                // Scrolls back to the top-level comment's row, found by equality in datas.
                int index = datas.indexOf(commentary);
                recyclerView.scrollToPosition(index);
            }

            @Override
            public void delete(Commentary commentary, int position,boolean isSubComment) {
                // For a sub-comment, position is the index of the parent row in datas. The guard
                // stops an out-of-range index from reaching get.
                if(position>=datas.size())return;
                if(isSubComment){
                    // Removes the reply from the parent's sub-list and lowers the parent's count
                    // by one. The total comAllNum counts top-level comments only and is left
                    // alone.
                    Commentary commentary2 = (Commentary) datas.get(position);
                    int index = commentary2.commentaries.indexOf(commentary);
                    commentary2.commentaries.remove(commentary);
                    commentary2.setCommentCount(commentary2.getCommentCount()-1);
                }else {
                    // A top-level delete removes the row by equality, decrements the total and
                    // relabels it. For example, 12 becomes 11. It then posts an ArticleChange with
                    // code 4 for the comment's article and author.
                    datas.remove(commentary);
                    comAllNum--;
                    tv_num.setText(comAllNum+" 条评论");

                    Event.ArticleChange change = new Event.ArticleChange(commentary.getMomentsId(),4);
                    change.uId = commentary.getUserId();
                    EventBus.getDefault().post(change);
                }
                mAdapter.notifyData(datas);
            }
        });
        commentaryHelper.setCommentaryUpdata(new SecondCommentaryHepler.SecondCommentaryUpdata() {
            @Override
            public void upData(Commentary commentary) {
                // The helper passes null to ask for a full redraw, or a comment to redraw only the
                // row at its index in datas.
                if(commentary==null){
                    mAdapter.notifyData(datas);
                }else {
                    int position = datas.indexOf(commentary);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void comInput(Object dataObj, String txt) {
        sentCommentary(txt,dataObj);
    }

    private void sentCommentary(String txt, Object dataObj) {
        Commentary finalData = null;
        // Only a Commentary turns the post into a reply. Any other object, or null, posts a
        // top-level comment.
        if(dataObj!=null&&dataObj instanceof Commentary){
            finalData = (Commentary) dataObj;
        }
        final Commentary finalData1 = finalData;

        Map<String,Object> map = new ArrayMap<>();
        map.put("momentsId",articleId);
        // commentId is sent only for replies and names the parent comment.
        if(finalData !=null)map.put("commentId",finalData.getCommentId());
        map.put("commentDetail",txt);

        // The server returns only the new commentId. Everything else is built locally from the
        // current user's base info and today's date, so the list updates without a refetch.
        Api.post("api1_0_0/Moments/releaseComment",map, 0,new CallBack(this){
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                ToastUtils.showShort(requestCall.getMsg());
                if(requestCall.isSuccess()){
                    String commentId = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject)requestCall.getData(),"releaseComment"),"commentId");
                    Commentary commentary = new Commentary();
                    commentary.setCommentId(commentId);
                    // The creation time is today's date in yyyy-MM-dd, without a time part.
                    commentary.setCreateTime(TimeUtils.millis2String(TimeUtils.getNowMills(),"yyyy-MM-dd"));
                    commentary.setCommentDetail(txt);
                    commentary.setMomentsId(articleId);
                    UserInfo.BaseInfo baseInfo = UserInfo.getBaseInfo();
                    commentary.setUserId(baseInfo.getUserId());
                    commentary.setUserName(baseInfo.getUserName());
                    commentary.setUserImg(baseInfo.getUserImg());
                    // isAuthor is "1" when the poster is the article's author, otherwise "0".
                    commentary.setIsAuthor(StringUtils.equals(baseInfo.getUserId(),userId)?"1":"0");

                    if(finalData1 !=null){
                        // The sub-list is created on the first reply, then the reply is appended
                        // and the parent's count goes up by one.
                        if(finalData1.commentaries == null){
                            finalData1.commentaries = new ArrayList<>();
                        }
                        finalData1.setCommentCount(finalData1.getCommentCount()+1);
                        finalData1.commentaries.add(commentary);
                    }else {
                        // With a total of zero, any rows held in datas are dropped before the
                        // first comment is added.
                        if(comAllNum == 0)datas.clear();
                        // The new comment is appended only when every page is already loaded. For
                        // example, with 25 in total and 20 loaded, the sizes differ, so it is not
                        // appended here. The total still rises to 26.
                        if(datas.size() == comAllNum)datas.add(commentary);
                        comAllNum++;
                        tv_num.setText(comAllNum+" 条评论");
                        {
                            // Posts an ArticleChange with code 3, carrying the article id and the
                            // author id.
                            Event.ArticleChange change = new Event.ArticleChange(articleId,3);
                            change.uId = userId;
                            EventBus.getDefault().post(change);
                        }
                    }
                    mAdapter.notifyData(datas);
                }
            }
        });
    }

    private ComSlimMoreLoader slimMoreLoader;
    /**
     * 1-based page number. The load-more path increments it and a failed load rolls it back.
     */
    private int page = 1;
    private EmptyAdapter mAdapter;
    /**
     * Server-side count of top-level comments. Local posts and deletes adjust it.
     */
    private int comAllNum = 0;

    /**
     * Holds the Commentary rows loaded so far, in display order. The adapter is always redrawn
     * from this list.
     */
    private List<Object> datas = new ArrayList<Object>();
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        // Clears the background of the material bottom sheet container, so only the inflated
        // layout's own background shows.
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        // Opens the sheet fully expanded rather than at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        page = 1;
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_commentary, new SlimInjector<Commentary>() {
                    @Override
                    public void onInject(Commentary data, IViewInjector injector) {
                        // The row index passed to the helper is the comment's position in datas,
                        // found by equality.
                        commentaryHelper.bindViewItem(data,datas.indexOf(data),injector,false);
                    }
                });
         getData();
    }

    private void getData(){
        Map<String,Object> map = new ArrayMap<>();
        map.put("momentsId",articleId);
        // Asks for page `page` with a page size of 20. That size also drives the hasMore check
        // below.
        map.put("page",page);
        map.put("pageSize",20);

        Api.post("api1_0_0/Moments/getCommentList",map, 0,new CallBack(this){
            // Set only by a successful response for this request. onFinishRequest reads it to
            // detect a failed page load.
            private boolean loaded;
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                if(requestCall.isSuccess()){
                    loaded = true;
                    JSONObject jsonObj = JSONUtils.getJJson((JSONObject)requestCall.getData(),"getCommentList");
                    comAllNum = JSONUtils.getJNum(jsonObj,"commentCount");
                    tv_num.setText(comAllNum+" 条评论");
                    String list_data = JSONUtils.getJStr(jsonObj,"commentList");
                    List<Commentary> list =JSONUtils.getList(list_data,new TypeToken<List<Commentary>>(){}.getType());

                    // Page 1 replaces the list and later pages append to it.
                    if(page==1)datas.clear();
                    // The loader is created on the first successful response and attached as a
                    // scroll listener only then, which keeps a second listener from being added.
                    if(slimMoreLoader==null) initSlimMoreLoader();
                    mAdapter.enableLoadMore(slimMoreLoader);
                    // Fewer than 20 rows means the last page. For example, 13 rows stop loading,
                    // while a final page of exactly 20 rows leads to one more request that returns
                    // none.
                    slimMoreLoader.setHasMore(list.size()<20? false:true);
                    // Reset so the loader can fire again on the next scroll to the end.
                    slimMoreLoader.reset();
                    datas.addAll(list);
                }
            }

            @Override
            public void onFinishRequest(RequestCall requestCall) {
                super.onFinishRequest(requestCall);
                // A failed load of a later page rolls page back. For example, page 3 fails and
                // page drops to 2, so the next onLoadMore asks for page 3 again.
                if(!loaded && page>1 && slimMoreLoader!=null){
                    page--;
                    slimMoreLoader.reset();
                }
                // Redraws after every request, whether it succeeded or failed.
                mAdapter.notifyData(datas);
            }
        });
    }

    private SimpleLoadMoreViewCreator creator;
    private void initSlimMoreLoader() {
        creator = new SimpleLoadMoreViewCreator(getContext());
        // Sets the footer hint texts for the three states: no more rows, loading, and pull to load
        // more.
        creator.setNoMoreHint("已经到底了哟~");
        creator.setLoadingHint("加载中...");
        creator.setPullToLoadMoreHint("上拉加载更多...");
        slimMoreLoader = new ComSlimMoreLoader(getContext(),creator);
        recyclerView.addOnScrollListener(slimMoreLoader);
    }

    /**
     * Connects the adapter's load-more footer to this fragment's paging. hasMore is set by getData
     * after each successful page.
     */
    public class ComSlimMoreLoader extends SlimMoreLoader{
        public Handler handler;
        protected ComSlimMoreLoader(Context context, LoadMoreViewCreator viewCreator) {
            super(context, viewCreator);
        }

        public ComSlimMoreLoader(Context context) {
            super(context);
        }

        private boolean hasMore;
        public void setHasMore(boolean hasMore){
            this.hasMore = hasMore;
        }

        @Override
        protected void onLoadMore(Handler handler) {
            // Keeps the handler given by the library for this load.
            this.handler = handler;
            // Moves to the next page before fetching. getData's callbacks then reset the loader,
            // or roll page back on failure.
            page++;
            getData();
        }

        @Override
        protected boolean hasMore() {
            return hasMore;
        }

    }

    private void hide() {
        // BottomSheetDialog dismisses itself once its sheet reaches the hidden state, so this
        // closes the dialog with the slide-out animation.
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any OkGo requests tagged with this fragment, so pending responses do not update
        // views that are gone.
        OkGo.getInstance().cancelTag(this);
    }
}
