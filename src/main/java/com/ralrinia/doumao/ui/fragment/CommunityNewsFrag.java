/*
 * Lists notifications about the current user's posts for one message type, fetched in a single
 * request without paging. The type from the arguments is sent as momentsType and also picks each
 * row's wording: type 2 rows read as likes and show no comment text, while other types read as
 * replies and show the comment. Pull to refresh repeats the same request and replaces the whole
 * list. onFinishRequest stops the refresh spinner and redraws from datas whether or not the
 * request succeeded.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.CommunityNewsBean;
import com.ralrinia.doumao.ui.ArticleAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class CommunityNewsFrag extends BaseFragment{

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Message category read from the arguments. Only the value 2 is treated specially, in the row
     * binding.
     */
    private int type;

    /**
     * The type is stored in the arguments bundle, so it survives recreation and is read back in
     * onCreate.
     */
    public static CommunityNewsFrag getInstance(int mType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type",mType);
        CommunityNewsFrag frag = new CommunityNewsFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getContentId() {
        return R.layout.refresh_recyclerview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before init binds any rows, because both the binder and the request use it.
        type = getArguments().getInt("type");
    }

    private EmptyAdapter emptyAdapter;

    @Override
    public void init() {
        super.init();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyAdapter = EmptyAdapter.create();
        emptyAdapter.attachTo(recyclerView)
                .register(R.layout.item_com_news, new SlimInjector<CommunityNewsBean>() {
                    @Override
                    public void onInject(CommunityNewsBean data, IViewInjector injector) {
                        // The time line joins the action phrase and createTime with two spaces.
                        injector.text(R.id.tv_name,data.getUserName())
                                .text(R.id.tv_time,(type == 2?"点赞了你的贴子":"回复了你的贴子")+"  "+ data.getCreateTime())
                                .clicked(R.id.ll_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Status "1" opens the post. "2" and "3" only show a
                                        // toast, saying the post was blocked for a violation or
                                        // deleted. Any other value does nothing on tap.
                                        switch (data.getMomentsStatus()){
                                            case "1":
                                                ArticleAct.start(getContext(),data.getMomentsId());
                                                break;
                                            case "2":
                                                ToastUtils.showShort("帖子违规，禁止查看！");
                                                break;
                                            case "3":
                                                ToastUtils.showShort("帖子已删除！");
                                                break;
                                        }
                                    }
                                });
                        // Like notifications carry no text, so the text view is hidden. Reused
                        // rows need the explicit visible call in the other branch.
                        if(type == 2){
                            injector.gone(R.id.tv_txt);
                        }else {
                            injector.visible(R.id.tv_txt)
                                    .text(R.id.tv_txt,data.getCommentDetail());
                        }
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_avatar),data.getUserImg());
                        ((ImageView) injector.findViewById(R.id.iv_gender)).setImageResource(getGender(data.getUserSex()));
                        ImageView iv_pic = (ImageView) injector.findViewById(R.id.iv_pic);
                        // Only the post's first image is shown, center-cropped with 5 dp rounded
                        // corners. A null or empty image list hides the view.
                        if(data.getMomentsImg()!=null&&data.getMomentsImg().size()!=0){
                            iv_pic.setVisibility(View.VISIBLE);
                            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));
                            ImgUtils.Glide(iv_pic,data.getMomentsImg().get(0),multi);
                        }else {
                            iv_pic.setVisibility(View.GONE);
                        }
                    }
                });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Load more is turned off because the whole list comes back in one response.
        srl.setEnableLoadMore(false);
        getData();
    }

    private int getGender(String userSex) {
        // A null or empty code gives the neutral icon, "1" gives the male icon, and any other
        // value gives the female icon.
        if(StringUtils.isEmpty(userSex))return R.drawable.ic_manorwoman;
        return userSex.equals("1")?R.drawable.ic_man:R.drawable.ic_woman;
    }

    /**
     * Rows currently shown. Each successful response replaces them.
     */
    private ArrayList<Object> datas = new ArrayList<Object>();
    private void getData() {
        Map<String,Object> map = new ArrayMap<>();
        map.put("momentsType",type);
        // GET request filtered by momentsType. The fragment handles its response, error and finish
        // callbacks.
        Api.get("api1_0_0/Moments/getMomentsMessageList",map,0,this);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if(requestCall.isSuccess()){
            String str = JSONUtils.getJStr((JSONObject) requestCall.getData(),"getMomentsMessageList");
            List<CommunityNewsBean> list = JSONUtils.getList(str,new TypeToken<List<CommunityNewsBean>>(){}.getType());
            // The list is cleared only on success, so a failed refresh keeps the old rows. A null
            // parse result leaves the list empty.
            datas.clear();
            if(list!=null)datas.addAll(list);
        }else {
            // Shows the server's message when the call returns but is not marked successful.
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall requestCall) {
        super.onResponseError(throwable, requestCall);
        // Transport failures show a generic network error toast instead of a server message.
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // Stops the pull-to-refresh spinner and redraws from datas.
        srl.finishRefresh();
        emptyAdapter.notifyData(datas);
    }
}
