/*
 * Shows a bottom dialog that lists users fetched from the server, with one action button per row,
 * and both endpoints follow the constructor's type: 1 uses getAllTeamWaitUser and leaderYaoUser,
 * any other value uses getAllTeamWaitLeader and userApplyLeader. onCreate sets up the list and
 * calls getData at once. getData posts with the type as its request code, so onResponseSuccess
 * knows which JSON key to read into datas, and onFinishRequest then hands datas to the adapter.
 * Pressing search or send in the id field repeats the query filtered by that userId. A row button
 * posts through its own callback, which toasts the server message and dismisses on success.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.common.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class TeamPkSelUserDialog extends BaseDialog {

    /**
     * Backing list shared by the row binder, which uses indexOf for the stripe colour, and by the
     * response parser, which clears and refills it in place.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    /**
     * type is also the request code in getData, and onResponseSuccess parses only codes 1 and 2,
     * so any other value sends a request whose result never reaches datas.
     */
    private int type;//1 邀请 2 申请入团
    private EditText et_id;
    private RecyclerView recyclerView;

    public TeamPkSelUserDialog(Context context, int type) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_team_pk_sel_user);
        setMatch(80);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_id = findViewById(R.id.et_id);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = EmptyAdapter.create();
        // The adapter shows this placeholder, 210dp tall, while the list is empty.
        EmptyAdapter.EmptyBean emptyBean = new EmptyAdapter.EmptyBean();
        emptyBean.height = SizeUtils.dp2px(210);
        mAdapter.setEmptyBean(emptyBean);
        mAdapter.attachTo(recyclerView).register(R.layout.item_team_pk_user, new SlimInjector<Anchor>() {
            @Override
            public void onInject(final Anchor user, IViewInjector injector) {
                // The position is found by a linear indexOf search. Anchor does not override
                // equals, so this matches by identity: row 0 gets 0xff2d435f, row 1 gets
                // 0xff233751, row 2 gets the first colour again.
                int position = datas.indexOf(user);
                injector.findViewById(R.id.ll_root).setBackgroundColor(position % 2 == 0 ? 0xff2d435f : 0xff233751);
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), user.getUserImg());
                injector.text(R.id.tv_name, user.getUserName());
                LinearLayout ll_level = injector.findViewById(R.id.ll_level);
                // Rows are recycled, so the old level icon is removed first; without this, each
                // rebind would add another icon.
                ll_level.removeAllViews();
                // Builds an asset URI from the level id path, so every Anchor needs a non-null
                // anchorLevel here.
                ImageView img = getImg("file:///android_asset/" + ResUtils.getALevelPath(user.getAnchorLevel().getAnchorLevelId()));
                ll_level.addView(img);
                // The button label and the endpoint it calls both follow type, so one layout
                // serves both the invite flow and the apply flow.
                injector.text(R.id.tv_yq, type == 1 ? "邀请" : "申请入团").clicked(R.id.tv_yq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new ArrayMap<>();
                        map.put("userId", user.getUserId());
                        // This request uses code 0 and its own callback, so its result bypasses
                        // the dialog's handlers: the list is not reloaded, and the dialog closes
                        // only when the server reports success.
                        Api.post(type == 1 ? "api1_0_0/AnchorLive/leaderYaoUser" : "api1_0_0/AnchorLive/userApplyLeader", map, 0, new CallBack() {
                            @Override
                            public void onResponseSuccess(RequestCall call) {
                                super.onResponseSuccess(call);
                                ToastUtils.showShort(call.getMsg());
                                if (call.isSuccess()) {
                                    dismiss();
                                }
                            }
                        });
                    }
                });
            }
        });
        // The first load sends no userId, so the full list is requested.
        getData(null);
        et_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and send IME actions trigger a query. Returning false leaves the
                // key event to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND) {
                    String id = et_id.getText().toString();
                    // An empty field reloads the unfiltered list. Otherwise the text is cleared
                    // before querying, so entering "123" posts userId=123 and leaves the box
                    // blank.
                    if (StringUtils.isEmpty(id)) {
                        getData(null);
                    } else {
                        et_id.setText("");
                        getData(id);
                    }
                    KeyboardUtils.hideSoftInput(et_id);
                }
                return false;
            }
        });
    }

    /**
     * Creates a level icon that is as wide as its image, fills the row height and has a 5dp left
     * margin. resId is whatever ImgUtils.Glide accepts; here it is an asset URI string.
     */
    private ImageView getImg(Object resId) {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = SizeUtils.dp2px(5);
        imageView.setLayoutParams(params);
        ImgUtils.Glide(imageView, resId);
        return imageView;
    }

    /**
     * A null or empty uid leaves the userId key out, so the server gets no filter. The request
     * code equals type so that the response can be routed.
     */
    private void getData(String uid) {
        Map<String, Object> map = new ArrayMap<>();
        if (!StringUtils.isEmpty(uid)) {
            map.put("userId", uid);
        }
        Api.post(type == 1 ? "api1_0_0/AnchorLive/getAllTeamWaitUser" : "api1_0_0/AnchorLive/getAllTeamWaitLeader", map, type, this);
    }

    /**
     * For code 1, reads data.getAllTeamWaitUser.teamWaitUserList; for code 2, reads
     * data.getAllTeamWaitLeader.teamWaitLeaderList. Both are JSON strings that Gson turns into
     * Anchor lists, which replace the contents of datas. On failure it only toasts the message and
     * leaves datas unchanged.
     */
    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 1) {
                String list = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getAllTeamWaitUser"), "teamWaitUserList");
                List<Anchor> users = JSONUtils.getList(list, new TypeToken<List<Anchor>>() {
                }.getType());
                datas.clear();
                datas.addAll(users);
            } else if (call.getRequestCode() == 2) {
                String list = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getAllTeamWaitLeader"), "teamWaitLeaderList");
                List<Anchor> users = JSONUtils.getList(list, new TypeToken<List<Anchor>>() {
                }.getType());
                datas.clear();
                datas.addAll(users);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    /**
     * Pushes datas to the adapter after each request routed to this dialog. If the request failed,
     * datas was not touched, so the previous rows stay on screen.
     */
    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        mAdapter.notifyData(datas);
    }

    /**
     * Row model filled by Gson from the list JSON described below; it is only read by the row
     * binder.
     */
    class Anchor {

        private UserPic _signList;
        /**
         * userId : 这是用户id
         * userName : 这是用户名
         * userImg : 这是用户头像
         * anchorLevel : {"anchorLevel":"这是主播等级","anchorLevelId":"这是主播等级id","anchorLevelColor":"这是主播等级id颜色","anchorLevelName":"这是主播等级名称","anchorLevelImgUrl":"这是主播等级图片"}
         * signList : ["这是用户标签"]
         */

        private String userId;
        private String userName;
        private String userImg;
        /**
         * Nested level object; the row binder reads its id to choose the level icon asset.
         */
        private AnchorLevel anchorLevel;
        private List<SignList> signList;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setAnchorLevel(AnchorLevel anchorLevel) {
            this.anchorLevel = anchorLevel;
        }

        public AnchorLevel getAnchorLevel() {
            return anchorLevel;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public List<SignList> getSignList() {
            return signList;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        /**
         * Nested level description. Every field is a String, including the id passed to
         * ResUtils.getALevelPath.
         */
        class AnchorLevel {
            /**
             * anchorLevel : 这是主播等级
             * anchorLevelId : 这是主播等级id
             * anchorLevelColor : 这是主播等级id颜色
             * anchorLevelName : 这是主播等级名称
             * anchorLevelImgUrl : 这是主播等级图片
             */

            private String anchorLevel;
            private String anchorLevelId;
            private String anchorLevelColor;
            private String anchorLevelName;
            private String anchorLevelImgUrl;

            public void setAnchorLevel(String anchorLevel) {
                this.anchorLevel = anchorLevel;
            }

            public String getAnchorLevel() {
                return anchorLevel;
            }

            public void setAnchorLevelId(String anchorLevelId) {
                this.anchorLevelId = anchorLevelId;
            }

            public String getAnchorLevelId() {
                return anchorLevelId;
            }

            public void setAnchorLevelColor(String anchorLevelColor) {
                this.anchorLevelColor = anchorLevelColor;
            }

            public String getAnchorLevelColor() {
                return anchorLevelColor;
            }

            public void setAnchorLevelName(String anchorLevelName) {
                this.anchorLevelName = anchorLevelName;
            }

            public String getAnchorLevelName() {
                return anchorLevelName;
            }

            public void setAnchorLevelImgUrl(String anchorLevelImgUrl) {
                this.anchorLevelImgUrl = anchorLevelImgUrl;
            }

            public String getAnchorLevelImgUrl() {
                return anchorLevelImgUrl;
            }
        }
    }
}
