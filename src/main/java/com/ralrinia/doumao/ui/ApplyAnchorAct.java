/*
 * Runs the screen where a user applies to become an anchor: it collects personal, bank and ID
 * details, four uploaded photos, an address and an experience choice, then posts them as one form.
 * On open, `init` can prefill every field from a JSON string passed by `start`, then loads the
 * bank list into the spinner. Pickers write their choices into the fields `exper`, `province`,
 * `city` and `bankName`. Photo picks are uploaded at once, and the returned URLs are kept in the
 * `url*` fields. `submit` checks all of this state in a fixed order before sending. Server replies
 * return to `onResponseSuccess` and are routed by request code: 101 for the area list, 0 for the
 * submit.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.annotation.JOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Citys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.GlideEngine;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class ApplyAnchorAct extends BaseActivity implements View.OnClickListener {

    /**
     * The four photo views each have a request code, 100 to 103, in the order front, back,
     * hand-held ID and bank card. The same code is used for picking and uploading the photo, so
     * each result goes back to the right view and URL field.
     */
    @JFindViewOnClick(R.id.iv_zheng) private ImageView iv_zheng;
    @JFindViewOnClick(R.id.iv_bei)  private ImageView iv_bei;
    @JFindViewOnClick(R.id.iv_id)  private ImageView iv_id;
    @JFindViewOnClick(R.id.iv_cad_pic) private ImageView iv_cad_pic;

    @JFindViewOnClick(R.id.tv_experience)
    private TextView tv_experience;//经验
    @JFindViewOnClick(R.id.tv_address)
    private TextView tv_address;
    @JFindView(R.id.et_name)
    private EditText et_name;
    @JFindView(R.id.et_phone)
    private EditText et_phone;
    @JFindView(R.id.et_card) private EditText et_card;
    @JFindView(R.id.et_bank)  private EditText et_bank;
    @JFindView(R.id.et_id) private EditText et_id;
    @JFindView(R.id.et_f_id) private EditText et_f_id;
    @JFindView(R.id.spinner_bank) private Spinner spinner;
    private String bankName;

    /**
     * Holds the picker index: 0 means "has experience" and 1 means "no experience". It is mapped
     * to and from the server's `hasExper` value in `init` and `submit`.
     */
    private int exper;
    /**
     * Created on first use in `selAddress`. It stays empty until the area-list response fills it,
     * and after that it acts as a cache, so the picker opens without another request.
     */
    private Citys citys;
    /**
     * These hold server URLs, not local paths. They are set from the prefill JSON or from upload
     * callbacks, and `submit` rejects the form while any of them is empty.
     */
    private String urlZ;
    private String urlB;
    private String urlId;
    private String urlCard;
    /**
     * Set either from the prefill JSON or from the address picker. Both must be non-empty before
     * `submit` will send the form.
     */
    private String city;
    private String province;

    /**
     * The JSON string goes into the "jo" extra, which `init` reads. When the extra is null or
     * empty, the form opens blank.
     */
    public static void start(Context context,String json){
        Intent intent=new Intent(context,ApplyAnchorAct.class);
        intent.putExtra("jo",json);
        context.startActivity(intent);
    }
    @Override
    public int getContentId() {
        return R.layout.act_apply_anchor;
    }

    @Override
    public void init() {
        super.init();
        // Each prefill key matches the key `submit` sends, so a returned application shows its
        // earlier values.
        String jo=getIntent().getStringExtra("jo");
        if (!StringUtils.isEmpty(jo)) {
            try {
                JSONObject jj=new JSONObject(jo);
                et_name.setText(JSONUtils.getJStr(jj,"userRealName"));
                et_phone.setText(JSONUtils.getJStr(jj,"userRealPhone"));
                et_card.setText(JSONUtils.getJStr(jj,"userCardNum"));
                et_bank.setText(JSONUtils.getJStr(jj,"userCardKai"));
                et_id.setText(JSONUtils.getJStr(jj,"userNumber"));
                // The server's `hasExper` value 1 becomes index 0 ("has experience"). Any other
                // value, such as 2, becomes index 1 ("no experience").
                exper=JSONUtils.getJNum(jj,"hasExper")==1?0:1;
                tv_experience.setText(exper==0?"有经验":"无经验");
                //图片
                urlZ=JSONUtils.getJStr(jj,"userZhengImgUrl");
                urlB=JSONUtils.getJStr(jj,"userFanImgUrl");
                urlId=JSONUtils.getJStr(jj,"userHandImgUrl");
                urlCard=JSONUtils.getJStr(jj,"familyBankImg");
                city=JSONUtils.getJStr(jj,"userCity");
                province=JSONUtils.getJStr(jj,"userProv");
                // The address text is shown only when both parts are present, so a half-filled
                // address leaves the default label.
                if (!StringUtils.isEmpty(city)&&!StringUtils.isEmpty(province))
                tv_address.setText(province+"  "+city);

                ImgUtils.Glide(iv_zheng,urlZ);
                ImgUtils.Glide(iv_bei, urlB);
                 ImgUtils.Glide(iv_id, urlId);
                ImgUtils.Glide(iv_cad_pic, urlCard);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Builds the consent line, in which only the agreement title is clickable. The clickable
        // span opens the agreement page in a web view.
        SpanUtils.with((TextView) findViewById(R.id.tv_xieyi))
                .append("请仔细阅读并勾选")
                .append("《主播协议》")
                .setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(Color.TRANSPARENT);//清除点击阴影背景 颜色
                AgentWebActivity.start(ApplyAnchorAct.this, Api.Web.anchorPact);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF22B4F8);
                ds.setUnderlineText(false);//去掉下划线
            }
        }).create();



        // The spinner is filled in last, after an async request. Until that request returns,
        // `bankName` stays null or keeps its prefilled state.
        initSpinner();
    }

    private void initSpinner() {
        // Uses its own callback instead of the activity's `onResponseSuccess`. Because of this,
        // the request code 0 here does not trigger the submit-success branch that finishes the
        // screen.
        Api.get("api1_0_0/UserCenter/getBankList", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                JSONObject jo= (JSONObject) call.getData();
                JSONArray jsonArray = JSONUtils.getJJsonArr(jo,"getBankList");
                setSpinner(jsonArray);
            }
        });
    }

    private void setSpinner(JSONArray jsonArray) {
        try {
        final List<String> items = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                items.add(jsonArray.getString(i));
                Logs.i(this,jsonArray.getString(i));
            }
            // Selects the first bank by default, because the spinner shows item 0 before the user
            // touches it. An empty list leaves `bankName` unchanged.
            if (!items.isEmpty())
                bankName=items.get(0);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, items);

            spinner.setAdapter(arrayAdapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // `position` indexes the same `items` list given to the adapter, so the two
                    // always agree.
                    bankName=items.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void selAddress() {
        if (citys==null)
            citys=new Citys();
        // When the city data is cached, the picker opens at once. Otherwise the area list is
        // requested with code 101, and `onResponseSuccess` fills `citys` and then calls
        // `showCity`.
        if (citys.getCitys()!=null&&citys.getCitys().size()!=0)
            showCity();
        else Api.post("api1_0_0/Index/getAreaList", 101, this);
    }
    private void showCity() {
        //选项1
        List options1=new ArrayList<>();
        // Builds the second column: for each province, one entry holding that province's city
        // list, in the same order as `citys.getCitys()`.
        for (int i=0;i<citys.getCitys().size();i++){
            options1.add(citys.getCitys().get(i).getCity());
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province=citys.getCitys().get(options1).getAtitle();
                city=citys.getCitys().get(options1).getCity().get(option2).getAtitle();
                tv_address.setText(province+"  "+city);
            }
        }).setTitleText("选择地址")//标题
                .setTitleSize(20)//标题文字大小
                .setContentTextSize(20)//内容文字大小
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(0)//设置选择的三级单位
                .build();
        // The picker's first column is the province list and its second column is the per-province
        // city lists built above.
        pvOptions.setPicker(citys.getCitys(),options1);//二級选择器
        pvOptions.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_address: //地址
                selAddress();
                break;
            case R.id.tv_experience://经验
                selExper();
                break;
            case R.id.iv_zheng://身份证正面照
            // Each photo has two clickable ids, and both ids open the gallery with that photo's
            // request code.
            case R.id.iv_zheng1:
                selPic(100);
                break;
            case R.id.iv_bei:
            case R.id.iv_bei1:
                selPic(101);
                break;
            case R.id.iv_id1: //手持身份证正面照
            case R.id.iv_id:
                selPic(102);
                break;
            case R.id.iv_cad_pic:
            case R.id.iv_cad_pic1:
                selPic(103);
                break;
        }
    }
    private void selExper() {
        //选项1
        List<String> genders=new ArrayList<>();
        genders.add("有经验");
        genders.add("无经验");
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                exper=options1;
                tv_experience.setText(genders.get(exper));
            }
        }).setTitleText("选择")//标题
                .setTitleSize(20)//标题文字大小
                .setContentTextSize(20)//内容文字大小
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(exper)
                .build();
        pvOptions.setPicker(genders);
        pvOptions.show();
    }

    private void selPic(int se) {
        // Allows picking a single image, with camera capture and compression turned on. The result
        // returns to `onActivityResult` with `se` as its request code.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine()).theme(R.style.picture_white_style).isCamera(true).compress(true).selectionMode(PictureConfig.SINGLE).forResult(se);
    }

    @JOnClick(R.id.tv_submit)
    private void submit(View view) {
        submit();
    }

    /**
     * Checks run in a fixed order, and only the first failure shows a toast and stops. The
     * bank-card photo is checked before the ID number, and the three ID photos after the address.
     */
    private void submit() {
        String name=et_name.getText().toString();
        if (StringUtils.isEmpty(name)){
            ToastUtils.showShort("姓名不能为空！");
            return;
        }
        String phone=et_phone.getText().toString();
        if (!RegexUtils.isMobileSimple(phone)){
            ToastUtils.showShort("手机号格式有误！");
            return;
        }
        String card=et_card.getText().toString();
        if (StringUtils.isEmpty(card)){
            ToastUtils.showShort("银行卡格式有误！");
            return;
        }
        String bank=et_bank.getText().toString();
        if (StringUtils.isEmpty(urlCard)){
            ToastUtils.showShort("银行卡照片不能为空！");
            return;
        }
        String idNumber=et_id.getText().toString();
        // Rejects IDs shorter than 16 characters: a 15-character ID fails, while an 18-character
        // ID passes.
        if (StringUtils.isEmpty(idNumber)||idNumber.length()<16){
            ToastUtils.showShort("身份证格式不正确！");
            return;
        }
        if (StringUtils.isEmpty(province)||StringUtils.isEmpty(city)){
            ToastUtils.showShort("请选择地址！");
            return;
        }
        if (StringUtils.isEmpty(urlZ)){
            ToastUtils.showShort("身份证正面照片不能为空！");
            return;
        }
        if (StringUtils.isEmpty(urlB)){
            ToastUtils.showShort("身份证背面照片不能为空！");
            return;
        }
        if (StringUtils.isEmpty(urlId)){
            ToastUtils.showShort("手持身份证正面照片不能为空！");
            return;
        }
        boolean isCb= ((CheckBox) findViewById(R.id.cb)).isChecked();
        if (!isCb){
            ToastUtils.showShort("请阅读并勾选《主播协议》！");
            return;
        }
        Map<String,Object> map=new ArrayMap<>();
        map.put("userRealName", name);
        // Index 0 is sent as 1 and index 1 as 2, which is the reverse of the mapping used in
        // `init`.
        map.put("hasExper",exper==0?1:2 );
        map.put("userRealPhone", phone);
        map.put("userCardNum", card);
        map.put("userCardKai", bank);
        map.put("userNumber", idNumber);
        map.put("userZhengImgUrl", urlZ);
        map.put("userFanImgUrl", urlB);
        map.put("userHandImgUrl", urlId);
        map.put("familyBankName", bankName);
        map.put("familyBankImg", urlCard);
        map.put("userCity", city);
        map.put("userProv", province);
        // The family ID is not checked and is sent exactly as typed, possibly empty.
        map.put("familyId",et_f_id.getText().toString());
        // Request code 0 sends the reply to the submit-success branch of `onResponseSuccess`.
        Api.post("api1_0_0/UserCenter/anchorApply", map, 0, this);

    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()){
            if (call.getRequestCode()==101){ //地址
                JSONObject ja= (JSONObject) call.getData();
                String arrayList=JSONUtils.getJStr(JSONUtils.getJJson(ja, "getAreaList"),"areaList");
                // Caches the area list in `citys`, so later taps on the address skip the request.
                // The picker then opens with the data that just arrived.
                citys.setCityData(arrayList);
                showCity();
            }else if (call.getRequestCode()==0){//提交成功
                ToastUtils.showShort(call.getMsg());
                finish();
            }
            else {
                AgentWebActivity.start(ApplyAnchorAct.this, JSONUtils.getJStr(JSONUtils.getJJson(
                        (JSONObject)call.getData(),"userHuoTi"),"url"));
                finish();
            }
        }else {
            ToastUtils.showShort(call.getMsg());
            // A failed reply always shows its message, but only request code 1 also closes the
            // screen.
            if (call.getRequestCode()==1){
                finish();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK ) {//图片选择结果
            List<LocalMedia> mLocalMedia = PictureSelector.obtainMultipleResult(data);
            String path = null;
            // Prefers the compressed file and falls back to the real path when there is no
            // compressed path. An empty result leaves `path` null, which triggers the failure
            // toast.
            if (mLocalMedia != null && mLocalMedia.size() > 0) {
                LocalMedia localMedia = mLocalMedia.get(0);
                if (StringUtils.isEmpty(localMedia.getCompressPath())) {
                    path = localMedia.getRealPath();
                } else {
                    path = localMedia.getCompressPath();
                }
            }
            if (StringUtils.isEmpty(path)) {
                ToastUtils.showShort("图片获取失败！");
                return;
            }
            // Only the four photo codes, 100 to 103, are uploaded. Other request codes are dropped
            // after the path check.
            if (requestCode>99&&requestCode<104)
                Api.uploadImg(path, requestCode, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall rc) {
                        super.onResponseSuccess(rc);
                        if (rc.isSuccess()) {
                            JSONObject jo = JSONUtils.getJJson((JSONObject) rc.getData(), "uploadFile");
                            // The uploaded file's URL is read from `uploadFile.fileUrl.file` in
                            // the reply.
                            String url = JSONUtils.getJStr(JSONUtils.getJJson(jo, "fileUrl"), "file");
                            // The upload was sent with the pick's request code, so the code
                            // returned here tells which URL field and view to update.
                            switch (rc.getRequestCode()) {
                                case 100: //正面
                                    urlZ = url;
                                    ImgUtils.Glide(iv_zheng,url,ImgUtils.getOption(0,0).centerCrop());
                                    break;
                                case 101: //反面
                                    urlB = url;
                                    ImgUtils.Glide(iv_bei,url,ImgUtils.getOption(0,0).centerCrop());
                                    break;
                                case 102:
                                    urlId=url;
                                    ImgUtils.Glide(iv_id,url,ImgUtils.getOption(0,0).centerCrop());
                                    break;
                                case 103:
                                    urlCard=url;
                                    ImgUtils.Glide(iv_cad_pic,url,ImgUtils.getOption(0,0).centerCrop());
                                    break;
                            }
                        } else ToastUtils.showShort(rc.getMsg());
                    }

                });
        }
    }


}
