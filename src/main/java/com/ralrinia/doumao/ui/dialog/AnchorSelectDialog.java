/*
 * Lets the user pick a PK opponent from a list the server returns, either by full list or filtered
 * by typed text. Typing runs a search one second after the last change through the handler, while
 * the keyboard's search or done key searches at once. Each response replaces the whole list.
 * Tapping a row's PK button passes that anchor to the listener and dismisses; the submit button
 * passes null instead; tapping the row body opens the user's info page.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.common.OnItemClickListener;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.helper.LevelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * pk时 选择用户
 * */

public class AnchorSelectDialog extends BaseDialog {

    /**
     * Receives the chosen Anchor, or null when the submit button is used.
     */
    private OnItemClickListener<Anchor> itemClickListener;
    private EmptyAdapter mAdapter;
    private List<Object> datas=new ArrayList<>();
    private EditText et_txt;
    /**
     * The latest field text, read when the delayed search fires rather than when it was scheduled.
     */
    private String searchTex;
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what==1){
                search(searchTex);
            }
        }
    };

    public AnchorSelectDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getAttributes();
        // The keyboard neither resizes nor moves the dialog window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.dialog_anchor_pk_select);
        findViewById(R.id.stv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_txt=findViewById(R.id.et_txt);
        et_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty field shows a toast instead of searching; returning false leaves the
                // default key handling in place.
                if(actionId==EditorInfo.IME_ACTION_SEARCH || actionId==EditorInfo.IME_ACTION_DONE){
                    String text=et_txt.getText().toString();
                    if(StringUtils.isEmpty(text)){
                        ToastUtils.showShort("输入不能为空！");
                    }else {
                        search(text);
                        KeyboardUtils.hideSoftInput(et_txt);
                    }
                }
                return false;
            }
        });
        et_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchTex=et_txt.getText().toString();
                // Debounce: each change cancels the pending search and schedules a new one, so
                // typing "abc" quickly sends one search for "abc" a second after the last key;
                // clearing the field searches with empty text, which loads the full list.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RecyclerView recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter=EmptyAdapter.create();
        mAdapter.register(R.layout.item_pk_anchor, new SlimInjector<Anchor>() {
            @Override
            public void onInject(Anchor data, IViewInjector injector) {
                injector.text(R.id.tv_name,data.getUserName())
                        .text(R.id.stv_focus,"PK")
                        .clicked(R.id.stv_focus,v -> userPk(data))
                        .clicked(R.id.cv_content,v -> UserInfoAct.start(getContext(),data.getUserId()));

                // The PK button is drawn as a pink 1dp outline with a transparent fill.
                SuperTextView stv=injector.findViewById(R.id.stv_focus);
                stv.setTextColor(0xFFFF5B78);
                stv.setSolid(Color.TRANSPARENT);
                stv.setStrokeColor(0xFFFF5B78);
                stv.setStrokeWidth(SizeUtils.dp2px(1));

                ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar),data.getUserImg(),ImgUtils.getOption(R.drawable.ic_avatar_set,0));
                LinearLayout ll_level=injector.findViewById(R.id.ll_level);
                LevelHelper.bindLevelView(ll_level,data.getAnchorLevel());
            }
        }).attachTo(recyclerView);

        // Loads the full list when the dialog opens.
        search(null);
        findViewById(R.id.stv_submit).setOnClickListener(v -> userPk(null));
    }

    /**
     * Dismisses whether or not a listener is set.
     */
    private void userPk(Anchor data) {
        if(itemClickListener!=null){
            itemClickListener.onItemClick(data);
        }
        dismiss();
    }

    public AnchorSelectDialog setItemClickListener(OnItemClickListener<Anchor> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * 传空 查询全部
     * */
    private void search(String text) {
        Map<String, Object> params = new ArrayMap<>();
        // Null or empty text sends no filter, so the server returns the full list; otherwise the
        // text is sent as the userId filter.
        if (!StringUtils.isEmpty(text)) {
            params.put("userId", text);
        }
        Api.post("api1_0_0/AnchorLive/getCanPkList",params,0,this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if(call.isSuccess()){
            JSONObject data= (JSONObject) call.getData();
            JSONObject jJson=JSONUtils.getJJson(data,"getCanPkList");
            String jStr=JSONUtils.getJStr(jJson,"canPkList");
            List<Anchor> list=JSONUtils.getList(jStr,new TypeToken<List<Anchor>>(){}.getType());
            // The old rows are always cleared, so a null or unparsable list shows an empty list.
            datas.clear();
            if(list!=null)
                datas.addAll(list);
            mAdapter.notifyData(datas);
        }else {
            // A failed call keeps the current rows and shows the server's message.
            ToastUtils.showShort(call.getMsg());
        }
    }

    /**
     * 选择主播列表
     * */
    public class Anchor{

        /**
         * Gson fills these from the canPkList entries; anchorLevel is passed to LevelHelper to
         * draw the level badges.
         */
        private String userId;
        private String userName;
        private String userImg;
        private UserPic anchorLevel;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public UserPic getAnchorLevel() {
            return anchorLevel;
        }

        public void setAnchorLevel(UserPic anchorLevel) {
            this.anchorLevel = anchorLevel;
        }
    }

}
