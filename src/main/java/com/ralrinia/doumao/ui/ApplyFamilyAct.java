/*
 * Lets a user fill in and submit a family application. init can prefill fields from a JSON string
 * passed by start, sets up the license radio group and loads the bank list into the spinner.
 * Tapping an image view opens a single-image picker under a request code from 100 to 105;
 * onActivityResult uploads the chosen file, stores the returned URL in the matching url field and
 * shows the image. submit checks the form fields and those URL fields in order and posts them. On
 * success it posts a FamilyState event, queries the family status and finishes the activity once
 * that status request completes.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.annotation.JOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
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

/**
 * 家族申请
 */
public class ApplyFamilyAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.et_name)
    private EditText et_name;
    @JFindView(R.id.et_phone)
    private EditText et_phone;
    @JFindView(R.id.et_card)
    private EditText et_card;
    @JFindView(R.id.et_bank)
    private EditText et_bank;
    @JFindView(R.id.et_id)
    private EditText et_id;
    @JFindView(R.id.spinner_bank)
    private Spinner spinner;
    /**
     * Bank chosen in the spinner; set to the first item when the list loads, updated on each
     * selection and sent as familyBankName.
     */
    private String bankName;
    /**
     * URL of the bank card photo, from the upload under request code 105 or from familyBankImg in
     * the prefill; submit requires it.
     */
    private String urlCard;
    @JFindView(R.id.et_pai_name)
    private EditText et_pai_name;
    @JFindViewOnClick(R.id.iv_cad_pic)
    private ImageView iv_cad_pic;
    @JFindViewOnClick(R.id.iv_zheng)
    private ImageView iv_zheng;
    @JFindViewOnClick(R.id.iv_bei)
    private ImageView iv_bei;
    @JFindViewOnClick(R.id.iv_id)
    private ImageView iv_id;
    @JFindViewOnClick(R.id.iv_img)
    private ImageView iv_img;
    @JFindViewOnClick(R.id.tv_experience)
    private TextView tv_experience;
    /**
     * URLs returned by the upload for the ID front (100), ID back (101) and hand-held ID (102)
     * photos; submit requires each of them.
     */
    private String urlZ;
    private String urlB;
    private String urlId;
    /**
     * Family icon URL from request code 103; only an upload sets it, never the prefill JSON, so
     * submit needs a fresh pick.
     */
    private String urlImg;
    @JFindView(R.id.et_desc)
    private EditText et_desc;
    /**
     * Picker index for experience: 0 for 有经验 and 1 for 无经验; it stays at the int default 0 when
     * nothing is prefilled.
     */
    private int exper;
    @JFindView(R.id.rg_yyzz)
    private RadioGroup rg_yyzz;
    @JFindViewOnClick(R.id.iv_yyzz)
    private ImageView iv_yyzz;
    /**
     * Business license URL from request code 104; submit only requires it when the radio group's
     * checked ID is even.
     */
    private String urlYyzz;
    @JFindView(R.id.et_f_name)
    private EditText et_f_name;
    //主播数量
    @JFindView(R.id.et_num)
    private EditText et_num;

    /**
     * Launches the screen; the jo extra is only attached when non-empty, so init treats a missing
     * or empty value as a blank form.
     */
    public static void start(Context context, String jo) {
        Intent intent = new Intent(context,ApplyFamilyAct.class);
        if (!StringUtils.isEmpty(jo))
            intent.putExtra("jo", jo);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        // Index of the radio button to check at the end of init: 0 by default, or 1 when the
        // prefill has isYing equal to 1.
        int yyzz=0;
        String jo = getIntent().getStringExtra("jo");
        if (!StringUtils.isEmpty(jo))
            try {
                JSONObject json = new JSONObject(jo);
                et_name.setText(JSONUtils.getJStr(json,"userRealName"));
                et_phone.setText(JSONUtils.getJStr(json,"userRealPhone"));
                et_card.setText(JSONUtils.getJStr(json,"userCardNum"));
                et_bank.setText(JSONUtils.getJStr(json,"userCardKai"));
                et_id.setText(JSONUtils.getJStr(json,"userNumber"));
                et_pai_name.setText(JSONUtils.getJStr(json,"familyPaiName"));
                // Inverts the stored flag into the picker index: hasExper 1 gives exper 0 (有经验),
                // and any other value gives 1 (无经验).
                exper = JSONUtils.getJNum(json,"hasExper") == 1 ? 0 : 1;
                tv_experience.setText(exper == 0 ? "有经验" : "无经验");
                urlZ = JSONUtils.getJStr(json,"userZhengImgUrl");
                urlB = JSONUtils.getJStr(json,"userFanImgUrl");
                urlId = JSONUtils.getJStr(json,"userHandImgUrl");
                urlYyzz=JSONUtils.getJStr(json,"license");
                urlCard=JSONUtils.getJStr(json,"familyBankImg");
                ImgUtils.Glide(this.iv_zheng,urlZ);
                ImgUtils.Glide(this.iv_bei,urlB);
                ImgUtils.Glide(this.iv_id, urlId);
                ImgUtils.Glide(this.iv_cad_pic,urlCard);
                if (JSONUtils.getJNum(json,"isYing") == 1)
                    yyzz = 1;


            } catch (JSONException e) {
                // A malformed jo string stops the prefill at the failing step, but init still goes
                // on to set up the radio group and the spinner.
                e.printStackTrace();
            }

        rg_yyzz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the parity of the checked view ID decides visibility: an even ID shows the
                // ll_yyzz section and an odd one hides it. submit uses the same test to decide
                // whether a license is required.
                int mod = checkedId % 2;
                Logs.i(ApplyFamilyAct.this, "checkedId:" + mod);
                findViewById(R.id.ll_yyzz).setVisibility(mod == 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Checking a button here fires the listener above, so the license section's visibility is
        // set once on entry; the group must have at least yyzz+1 children.
        rg_yyzz.check(rg_yyzz.getChildAt(yyzz).getId());
        initSpinner();
    }

    private void initSpinner() {
        // Fetches the bank names asynchronously; the spinner stays empty until this response
        // arrives.
        Api.get("api1_0_0/UserCenter/getBankList", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                JSONObject json = (JSONObject) call.getData();
                JSONArray arr = JSONUtils.getJJsonArr(json, "getBankList");
                setSpinner(arr);
            }
        });
    }

    private void setSpinner(final JSONArray arr) {
        try {
            final List<String> items = new ArrayList<>();

            for (int i = 0; i < arr.length(); i++) {
                items.add(arr.getString(i));
                Logs.i(this, arr.getString(i));
            }
            // Defaults bankName to the first entry so submit sends a bank even if the user never
            // touches the spinner; with an empty list it stays null.
            if (!items.isEmpty())
                bankName = items.get(0);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, items);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // items is captured as final, so position maps directly to the adapter's
                    // entries.
                    bankName = items.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getContentId() {
        return R.layout.act_apply_family;
    }

    @Override
    public void onClick(View v) {
        // Each image view maps to its own request code, which onActivityResult and the upload
        // callback use to decide which URL field to fill.
        switch (v.getId()) {
            case R.id.iv_cad_pic:
                selPic(105);
                break;
            case R.id.iv_img:
                selPic(103);
                break;
            case R.id.iv_zheng:
                selPic(100);
                break;
            case R.id.iv_bei:
                selPic(101);
                break;
            case R.id.iv_id:
                selPic(102);
                break;
            case R.id.iv_yyzz:
                selPic(104);
                break;
            case R.id.tv_experience:
                selExper();
                break;
        }
    }

    private void selExper() {
        final List<String> genders = new ArrayList<>();
        genders.add("有经验");
        genders.add("无经验");
        // options1 is the index into genders, so exper stays 0 or 1 and matches the labels used in
        // init and submit; the picker opens on the current exper value.
        OptionsPickerView pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                exper = options1;
                tv_experience.setText(genders.get(exper));
            }
        }).setTitleText("选择")
                .setTitleSize(20)
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(exper).build();
        pv.setPicker(genders);
        pv.show();
    }

    private void selPic(int code) {
        // Opens the gallery with the camera allowed, compression on and single selection,
        // returning the result to onActivityResult under the given code.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .isCamera(true)
                .compress(true)
                .selectionMode(1)
                .forResult(code);
    }

    @JOnClick(R.id.btn_submit)
    private void submit(View view) {
        // Checks run in a fixed order and stop at the first failure, so the user sees one toast at
        // a time; nothing is sent until every check passes.
        String name = et_name.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShort("家族名称不能为空！");
            return;
        }
        String paiName = et_pai_name.getText().toString();
        if (StringUtils.isEmpty(paiName)) {
            ToastUtils.showShort("家族铭牌不能为空！");
            return;
        }


        String anchorNum=et_num.getText().toString();
        if (StringUtils.isEmpty(anchorNum)) {
            ToastUtils.showShort("请输入主播数量！");
            return;
        }
        String realName=et_f_name.getText().toString();
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.showShort("请输入家族姓名！");
            return;
        }
        String phone = et_phone.getText().toString();
        // The format check also rejects empty input, so the phone needs no separate empty check.
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showShort("手机号格式有误！");
            return;
        }
        String card = et_card.getText().toString();
        if (StringUtils.isEmpty(card)) {
            ToastUtils.showShort("银行卡格式有误！");
            return;
        }
        String bank = et_bank.getText().toString();
        // The bank text is sent as typed, while this step checks the bank card photo URL.
        if (StringUtils.isEmpty(urlCard)) {
            ToastUtils.showShort("银行卡照片不能为空！");
            return;
        }

        String id = et_id.getText().toString();
        // Any ID of at least 16 characters passes, with no check on its content; for example, a
        // 15-character entry is rejected and an 18-character one passes.
        if (StringUtils.isEmpty(id) || id.length() < 16) {
            ToastUtils.showShort("身份证格式不正确！");
            return;
        }
        if (StringUtils.isEmpty(urlImg)) {
            ToastUtils.showShort("家族图标不能为空！");
            return;
        }
        // Uses the same parity rule as the radio listener: an even checked ID means the applicant
        // has a license, so urlYyzz must be uploaded.
        int yyzz = rg_yyzz.getCheckedRadioButtonId() % 2;
        if (yyzz == 0 && StringUtils.isEmpty(urlYyzz)) {
            ToastUtils.showShort("营业执照不能为空！");
            return;
        }

        if (StringUtils.isEmpty(urlZ)) {
            ToastUtils.showShort("身份证正面照片不能为空！");
            return;
        }
        if (StringUtils.isEmpty(urlB)) {
            ToastUtils.showShort("身份证背面照片不能为空！");
            return;
        }
        if (StringUtils.isEmpty(urlId)) {
            ToastUtils.showShort("手持身份证正面照片不能为空！");
            return;
        }

        // Keys are the server's field names; the text fields are sent as strings, including the
        // anchor count.
        Map<String, Object> map = new ArrayMap<>();
        map.put("familyName", name);
        map.put("familyHasAnchor", anchorNum);
        // This sends 1 for exper 0 (有经验) and 2 otherwise. exper holds the picker index, either
        // mapped from the loaded hasExper value or chosen in selExper.
        map.put("hasFamilyJing", exper == 0 ? 1:2);
        map.put("familyRealName", realName);
        map.put("familyPaiName", paiName);
        map.put("familyRealPhone", phone);
        map.put("familyBankCardNum", card);
        map.put("familyBankCardKai", bank);
        map.put("familyNumber", id);
        map.put("familyZhengImgUrl", urlZ);
        map.put("familyFanImgUrl", urlB);
        map.put("familyHandImgUrl", urlId);
        map.put("familyImgUrl", urlImg);
        map.put("familyDesc", et_desc.getText().toString());
        map.put("familyBankName", bankName);
        map.put("familyBankImg", urlCard);
        // The license branch sets isYing and isPayroll to 1 and adds the license URL; otherwise
        // both are 0 and no license key is sent.
        if (yyzz == 0) {
            map.put("isYing", 1);
            map.put("isPayroll", 1);
            map.put("license", urlYyzz);
        } else {
            map.put("isYing", 0);
            map.put("isPayroll", 0);
        }


        // The activity itself is passed as the callback, so the result arrives in
        // onResponseSuccess below.
        Api.post("api1_0_0/UserCenter/createFamilyApply", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        // On success, listeners of Event.FamilyState are notified before the status lookup starts;
        // the server message is shown in both branches.
        if (call.isSuccess()) {
            EventBus.getDefault().post(new Event.FamilyState());
            toState();
            ToastUtils.showShort(call.getMsg());
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void toState() {
        // After a successful application, reads the current family status to decide whether to
        // show the audit screen.
        Api.post("api1_0_0/UserCenter/getFamilyStatus", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "getFamilyStatus");
                    int type = JSONUtils.getJNum(json, "type");
                    int status = JSONUtils.getJNum(json, "status");
                    // The audit screen opens only when type is not 3 and status is not 2, and it
                    // receives the status JSON as a string.
                    if (type != 3 && status != 2)
                        AuditStatusAct.start(ApplyFamilyAct.this, json.toString(), 0);
                }

            }

            @Override
            public void onFinishRequest(RequestCall call) {
                super.onFinishRequest(call);
                // Finishing here rather than in onResponseSuccess closes this screen after the
                // status request ends, whether or not the audit screen was opened.
                ApplyFamilyAct.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            // path stays null when the picker returns no media, which triggers the failure toast
            // below.
            String path = null;
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                // The compressed file is preferred because selPic enables compression; the real
                // path is the fallback when no compressed path is set.
                if (!StringUtils.isEmpty(media.getCompressPath()))
                    path = media.getCompressPath();
                else
                    path = media.getRealPath();

            }
            if (StringUtils.isEmpty(path)) {
                ToastUtils.showShort("图片获取失败！");
                return;
            }
            // Only codes 100 to 105, the ones selPic uses, are uploaded; any other result is
            // ignored.
            if (requestCode > 99 && requestCode < 106)
                Api.uploadImg(path, requestCode, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall call) {
                        super.onResponseSuccess(call);
                        if (call.isSuccess()) {
                            JSONObject json = (JSONObject) call.getData();
                            // The uploaded URL is read from the nested path uploadFile, fileUrl,
                            // file in the response data.
                            JSONObject json1 = JSONUtils.getJJson(json, "uploadFile");
                            JSONObject json2 = JSONUtils.getJJson(json1, "fileUrl");
                            String url = JSONUtils.getJStr(json2, "file");
                            // The code passed to uploadImg comes back on the call, so each upload
                            // fills the field and image of the view that started it.
                            switch (call.getRequestCode()) {
                                case 100:
                                    urlZ = url;
                                    ImgUtils.Glide(iv_zheng, url);
                                    break;
                                case 101:
                                    urlB = url;
                                    ImgUtils.Glide(iv_bei, url);
                                    break;
                                case 102:
                                    urlId = url;
                                    ImgUtils.Glide(iv_id, url);
                                    break;
                                case 103:
                                    urlImg = url;
                                    ImgUtils.Glide(iv_img, url);
                                    break;
                                case 104:
                                    urlYyzz = url;
                                    ImgUtils.Glide(iv_yyzz, url);
                                    break;
                                case 105:
                                    urlCard = url;
                                    ImgUtils.Glide(iv_cad_pic, url);
                                    break;
                            }
                        } else
                            ToastUtils.showShort(call.getMsg());
                    }
                });
        }
    }


}
