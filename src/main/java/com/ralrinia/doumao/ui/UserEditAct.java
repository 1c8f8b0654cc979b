/*
 * Shows the stored user's profile and lets each row edit one field: avatar, nickname, gender,
 * birthday, address and signature, plus a link to level details. setData fills the views from
 * UserInfo.getBaseInfo(), and the stored info then drives picker defaults and the text passed to
 * ModifyInfoAct. Gender, birthday and address edits post editBaseInfo and update their label at
 * once, without waiting for the reply. A picked avatar is uploaded both to the app server and
 * through NIM's NOS service. onResponseSuccess tells requests apart by request code: 101 loads the
 * area list for the address picker, and any other successful code shows the message and posts
 * Event.UserInfoChange.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meiyou.jet.annotation.JFindView;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Citys;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.Gender;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.common.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.calmedex.common.GlideEngine;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * 用户个人信息编辑
 */
public class UserEditAct extends BaseActivity implements View.OnClickListener {

    public static void start() {
        ActivityUtils.startActivity(UserEditAct.class);
    }

    @JFindView(R.id.avatar)
    private ImageView avatar;
    @JFindView(R.id.tv_nick)
    private TextView tv_nick;
    @JFindView(R.id.tv_gender)
    private TextView tv_gender;
    @JFindView(R.id.tv_birth)
    private TextView tv_birth;
    @JFindView(R.id.tv_address)
    private TextView tv_address;
    @JFindView(R.id.tv_sign)
    private TextView tv_sign;
    @JFindView(R.id.iv_level)
    private ImageView iv_level;
    /**
     * Holds the running NIM avatar upload; it is assigned only in upAvatarUIM.
     */
    AbortableFuture<String> uploadAvatarFuture;

    @Override
    public void init() {
        super.init();

        findViewById(R.id.ll_avatar).setOnClickListener(this::onClick);
        findViewById(R.id.ll_nick).setOnClickListener(this::onClick);
        findViewById(R.id.ll_gender).setOnClickListener(this::onClick);
        findViewById(R.id.ll_birthday).setOnClickListener(this::onClick);
        findViewById(R.id.ll_address).setOnClickListener(this::onClick);
        findViewById(R.id.ll_sign).setOnClickListener(this::onClick);
        findViewById(R.id.ll_level).setOnClickListener(this::onClick);

        setData();
    }

    /**
     * Loaded once by setData and may be null. onClick, showGender and selBirthday check for null
     * before reading it.
     */
    private UserInfo.BaseInfo info;
    private void setData(){
        info = UserInfo.getBaseInfo();
        if(info != null){
            ImgUtils.Glide(avatar, info.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
            tv_nick.setText(info.getUserName());
            String g = "未知";
            // userSex "1" shows male and "2" shows female; any other value keeps the unknown
            // label.
            if(info.getUserSex().equals("1")){
                g = "男";
            }else if(info.getUserSex().equals("2")){
                g = "女";
            }
            tv_gender.setText(g);
            if(!StringUtils.isEmpty(info.getUserBirth())){
                tv_birth.setText(info.getUserBirth());
            }
            if(!StringUtils.isEmpty(info.getUserCity())){
                tv_address.setText(info.getUserCity());
            }
            if(!StringUtils.isEmpty(info.getUserSign())){
                tv_sign.setText(info.getUserSign());
            }

            // The level icon is loaded from the app's assets folder, using the path ResUtils
            // returns for the user's level id.
            ImgUtils.Glide(iv_level, "file:///android_asset/"+ ResUtils.getLevelPath(info.getLevelResult().getUserLevelId()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_avatar:
                // Opens a single-image picker with a camera button, compression and a square crop.
                // Its result returns with request code 188, which onActivityResult matches.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_white_style)
                        .isCamera(true)    // 是否显示拍照按钮 true or false
                        .compress(true)     // 是否压缩
                        .enableCrop(true)// 是否裁剪 true or false
                        .selectionMode(1)//单选
                        .withAspectRatio(1,1)//裁剪比例
                        .circleDimmedLayer(true)
                        .forResult(188);
                break;
            case R.id.ll_nick:
                // ModifyInfoAct gets type 0 for the nickname and 1 for the signature, with the
                // current value or an empty string. The labels here change only through onEvent.
                ModifyInfoAct.start(this, 0, info != null ? info.getUserName():"");//用户名0
                break;
            case R.id.ll_gender:
                showGender();
                break;
            case R.id.ll_birthday:
                selBirthday(false);
                break;
            case R.id.ll_address:
                selAddress();
                break;
            case R.id.ll_sign:
                ModifyInfoAct.start(this, 1, info != null ? info.getUserSign():"");//个性签名1
                break;
            case R.id.ll_level:
                LevelDetailAct.start(this, 0);
                break;
        }
    }

    private void showGender(){
        // List order fixes the picker index: index 0 sends type 1, index 1 sends type 2, index 2
        // sends type 3.
        List<Gender> genders = new ArrayList<>();
        genders.add(new Gender(1, "男"));
        genders.add(new Gender(2, "女"));
        genders.add(new Gender(3, "未知"));

        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                // Sent with request code 0, so a successful reply takes the generic branch of
                // onResponseSuccess.
                map.put("userSex", genders.get(options1).getType());
                Api.post("api1_0_0/UserCenter/editBaseInfo", map, 0, UserEditAct.this);
                tv_gender.setText(genders.get(options1).getGender());
            }
        })
                .setTitleText("选择性别")
                .setTitleSize(20)
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(0)
                .build();
        pvCustomOptions.setPicker(genders);

        // Maps the stored sex to a picker index for preselection. Example: "2" gives index 1. Any
        // value other than "1" or "2" gives 2, and no stored info leaves index 0.
        int g = 0;
        if(info != null) {
            switch (info.getUserSex()) {
                case "1":
                    g = 0;
                    break;
                case "2":
                    g = 1;
                    break;
                default:
                    g = 2;
                    break;
            }
        }
        pvCustomOptions.setSelectOptions(g);
        pvCustomOptions.show();
    }

    /**
     * isCel picks the field and request code: celebrateTime with code 200, or userBirth with code
     * 0. Only the birthday form updates tv_birth, and this class calls it only with false.
     */
    private void selBirthday(boolean isCel){
        Calendar selectedDate = Calendar.getInstance();
        // The stored birthday must be in yyyy-MM-dd form to preselect the wheels; otherwise the
        // picker starts at today.
        if(info != null && !StringUtils.isEmpty(info.getUserBirth())){
            long stringToMillis = TimeUtils.string2Millis(info.getUserBirth(), "yyyy-MM-dd");
            selectedDate.setTimeInMillis(stringToMillis);
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Range runs from 1 January 1950 to the current moment. Only the year, month and day
        // wheels are shown.
        startDate.set(1950, 0, 1);
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String stringDate = TimeUtils.date2String(date, "yyyy-MM-dd");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(isCel ? "celebrateTime":"userBirth", stringDate);
                Api.post("api1_0_0/UserCenter/editBaseInfo", map, isCel?200:0, UserEditAct.this);
                if(!isCel) tv_birth.setText(stringDate);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("选择生日")
                .setTitleSize(20)
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
        pvTime.show();
    }

    /**
     * Updates the nickname for type 1 and the signature for type 2; other types change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.UserInfoChange info){
        if(info.type == 1){
            tv_nick.setText(info.text);
        }else if(info.type == 2){
            tv_sign.setText(info.text);
        }
    }

    private Citys citys;
    private void selAddress(){
        // Citys is created lazily and kept, so the area list is fetched only while it is still
        // empty.
        if(citys == null){
            citys = new Citys();
        }
        if(citys.getCitys() == null || citys.getCitys().size() == 0){
            // Request code 101 makes onResponseSuccess parse the areas and then open the picker
            // itself.
            Api.post("api1_0_0/Index/getAreaList", 101, this);
        }else{
            showCity();
        }
    }

    private void showCity(){
        // Second-level options are each top-level area's own city list. So options1 indexes the
        // top area and options2 indexes a city within it.
        List list = new ArrayList<>();
        for (int i = 0; i < citys.getCitys().size(); i++) {
            list.add(citys.getCitys().get(i).getCity());
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String cityA = citys.getCitys().get(options1).getAtitle();
                String areaA = citys.getCitys().get(options1).getCity().get(options2).getAtitle();
                tv_address.setText(cityA + "  " + areaA);
                // The label shows both titles separated by two spaces, and the save sends them as
                // userProv and userCity.
                savaAddress(cityA, areaA);
            }
        })
                .setTitleText("选择地址")
                .setTitleSize(20)
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(0)
                .build();
        pvOptions.setPicker(citys.getCitys(), list);
        pvOptions.show();
    }

    private void savaAddress(String cityA, String areaA){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userProv", cityA);
        map.put("userCity", areaA);
        // Request code 1 sends a successful reply to the generic branch, which toasts and posts
        // UserInfoChange.
        Api.post("api1_0_0/UserCenter/editBaseInfo", map, 1, UserEditAct.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 188 matches the avatar picker opened in onClick; cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        // The compressed file is preferred, and the real path is used only when no
                        // compressed path exists.
                        String path = StringUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getRealPath() : localMedia.getCompressPath();
                        if (!StringUtils.isEmpty(path)) {
                            // On success the stored URL is read from uploadFile, then fileUrl,
                            // then file. It is shown in the avatar view and saved as userImg
                            // through editBaseInfo.
                            Api.uploadImg(path, 200, new CallBack() {
                                @Override
                                public void onResponseSuccess(RequestCall requestCall) {
                                    super.onResponseSuccess(requestCall);
                                    if (requestCall.isSuccess()) {
                                        JSONObject jObj = (JSONObject) requestCall.getData();
                                        jObj = JSONUtils.getJJson(jObj, "uploadFile");
                                        jObj = JSONUtils.getJJson(jObj, "fileUrl");
                                        String avatarLocalPath = JSONUtils.getJStr(jObj, "file");
                                        ImgUtils.Glide(avatar, avatarLocalPath);

                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("userImg", avatarLocalPath);
                                        Api.post("api1_0_0/UserCenter/editBaseInfo", map, 1, UserEditAct.this);

                                    } else {
                                        ToastUtils.showShort(requestCall.getMsg());
                                    }
                                }
                            });
                            // Starts the NIM upload right away, so both uploads run at the same
                            // time and neither waits for the other.
                            upAvatarUIM(path);

                        }
                    }
                    break;
            }
        }
    }

    private void upAvatarUIM(String path){
        // Uploads the same local file to NOS as image/jpeg. The NIM profile avatar changes only
        // when the result code is 200 and a URL came back.
        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(new File(path), "image/jpeg");
        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    // 更新个人资料的头像
                    UserProfile.update(UserInfoFieldEnum.AVATAR, url, null);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if(requestCall.isSuccess()){
            // The area list reply is handled only for code 101. Every other successful code,
            // including saves, shows the server message and broadcasts a profile change.
            if(requestCall.getRequestCode() == 101){
                JSONObject jObj = (JSONObject) requestCall.getData();
                jObj = JSONUtils.getJJson(jObj, "getAreaList");
                String str = JSONUtils.getJStr(jObj, "areaList");
                citys.setCityData(str);

                showCity();
            }else {
                ToastUtils.showShort(requestCall.getMsg());
                EventBus.getDefault().post(new Event.UserInfoChange());
            }
        }else{
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    @Override
    public int getContentId() {
        return R.layout.act_user_edit;
    }
}
