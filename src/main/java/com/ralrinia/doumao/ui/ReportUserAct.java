/*
 * Collects a report against a user, a moment or a comment. It gathers a reason from six tags, a
 * description, a contact and one to three images. Submit checks the fields, then uploads the
 * compressed images with request code 0. The upload reply maps the returned URLs and sends the
 * report with request code 1 to an endpoint chosen by type. The code-1 reply shows the server
 * message and closes the screen. report holds the 1-based reason and images the current picks;
 * both are shared by the tag views, the thumbnail strip and the upload steps.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.annotation.JOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.GlideEngine;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.HttpUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ChequerView;

public class ReportUserAct extends BaseActivity {

    public static void start(Context context, String uid) {
        // Defaults type to 0, which reports a user.
        start(context, uid, 0);
    }
    public static void start(Context context, String uid,int type) {
        Intent intent = new Intent(context, ReportUserAct.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type",type);
        ActivityUtils.startActivity(intent);
    }

    @JFindView(R.id.fl_tags) private ChequerView flowLayout;
    @JFindView(R.id.et_tel) private EditText et_tel;
    @JFindView(R.id.et_text) private EditText et_text;
    @JFindView(R.id.cv) private ChequerView cv;

    @JIntent("uid") private String uId;

    //0 - 用户
    //1 - 动态
    //2 - 评论
    @JIntent("type") private int type;

    /**
     * The 1-based reason. The selected tag is the flow layout child at index report - 1, and the
     * first tag starts selected.
     */
    private int report = 1;
    /**
     * The reason sent is report, the 1-based tag position, which matches each entry's number here;
     * the type field itself is not read in this class.
     */
    private ReoprtType[] types = new ReoprtType[]{
            new ReoprtType("广告欺诈",1),
            new ReoprtType("淫秽色情",2),
            new ReoprtType("无故谩骂",3),
            new ReoprtType("反动政治",4),
            new ReoprtType("外站拉人",5),
            new ReoprtType("其它内容",6),
    };
    private int dp10 = SizeUtils.dp2px(10);

    @Override public int getContentId() {
        return R.layout.act_report;
    }

    @Override public void init() {
        super.init();
        // Draws the thumbnail strip first; with no images it holds only the add tile.
        addPic();
        flowLayout.removeAllViews();
        for(int i=0;i<types.length;i++) {
            SuperTextView textView = getReportText(types[i]);
            flowLayout.addView(textView);
            // Only the tag at index report - 1 starts highlighted; every other tag is drawn
            // unselected.
            boolean isSel = i == (report-1);
            setSelType(textView,isSel);
        }
    }

    @JOnClick(R.id.tv_submit) private void submit(View view) {
        String s = et_text.getText().toString();
        // Checks run in order: at least 10 characters, a non-empty contact, at least one image.
        // The first failure shows a toast and stops.
        if(StringUtils.isEmpty(s) || s.length() < 10) {
            ToastUtils.showShort("内容不能少于10个字符！");
            return;
        }
        if(StringUtils.isEmpty(et_tel.getText().toString())) {
            ToastUtils.showShort("请输入联系方式！");
            return;
        }
        if(images==null || images.size()==0) {
            ToastUtils.showShort("请上传至少一张图片！");
            return;
        }
        HttpParams params = Api.getKeyParams();
        for(int i=0;i<images.size();i++) {
            // Only images with a compressed path are uploaded, under keys file0, file1 and so on.
            // The index comes from the images list, so keys can skip numbers.
            String path = images.get(i).getCompressPath();
            if(!StringUtils.isEmpty(path))
                params.put("file"+i,new File(path));
        }
        // Request code 0 marks the upload, so onResponseSuccess chains it into the report request.
        RequestCall call = new RequestCall("api1_0_0/Communal/uploadFile",0,params);
        HttpUtils.post(call,this);
    }

    private SuperTextView getReportText(ReoprtType type) {
        SuperTextView stv = new SuperTextView(this);
        stv.setText(type.text);
        stv.setLayoutParams(new ViewGroup.LayoutParams(-2,-2));
        stv.setPadding(dp10,dp10/2,dp10,dp10/2);
        // A radius of 200dp is far above the tag's height, so both ends are fully rounded.
        stv.setCorner(dp10*20);
        stv.setStrokeWidth(dp10/3);
        stv.setStrokeColor(0xffffffff);
        stv.setGravity(Gravity.CENTER);
        stv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping the selected tag does nothing. Otherwise the tapped tag is highlighted,
                // the old one at report - 1 is cleared, and report becomes the new index + 1. For
                // example, tapping the third tag while the first is selected gives sel = 2, clears
                // child 0 and sets report to 3.
                if(flowLayout.indexOfChild(v)==(report-1)) return;
                final int sel = flowLayout.indexOfChild(v);
                setSelType(stv,true);
                SuperTextView old = (SuperTextView) flowLayout.getChildAt(report-1);
                setSelType(old,false);
                report = sel+1;
            }
        });
        return stv;
    }

    private void setSelType(SuperTextView stv, boolean isSel) {
        // Selected tags get white text on an accent fill and stroke; unselected tags get grey text
        // and stroke on white.
        stv.setTextColor(isSel ? 0xffffffff : 0xff787878);
        stv.setStrokeColor(isSel ?0xfff94f60:0xff787878);
        stv.setSolid(isSel?0xfff94f60:0xffffffff);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()) {
            if(call.getRequestCode()==0) {
                JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(), "uploadFile");
                jJson = JSONUtils.getJJson(jJson,"fileUrl");
                List<String> urls = new ArrayList<>();
                if(images!=null)
                    for(int i=0;i<images.size();i++) {
                        // Reads file0, file1 and so on from uploadFile.fileUrl using the same
                        // indexes as the upload keys; missing or empty entries are skipped.
                        String jStr = JSONUtils.getJStr(jJson, "file" + i);
                        if(!StringUtils.isEmpty(jStr)) {
                            urls.add(jStr);
                        }
                    }
                submit(urls);
            }
            else {
                ToastUtils.showShort(call.getMsg());
                finish();
            }
        }else ToastUtils.showShort(call.getMsg());
    }

    private void submit(List<String> urls) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("reportDesc", et_text.getText().toString());
        map.put("contact", et_tel.getText().toString());
        map.put("reportReason", report);

        StringBuilder builder = new StringBuilder();
        // URLs are joined with "|" and no trailing separator: [a, b] gives "a|b".
        for(int i=0;i<urls.size();i++) {
            builder.append(urls.get(i));
            if(i<urls.size()-1)   builder.append("|");
        }

        map.put("reportImg", builder.toString());

        String url = "api1_0_0/UserCenter/addUserReport";
        // type picks both the endpoint and the id key. Any value outside 0 to 2 keeps the user
        // endpoint but adds no id key.
        if(type==0) {
            map.put("userId",uId);
        }
        else if(type==1){
            map.put("momentsId",uId);
            url = "api1_0_0/Moments/reportMoments";
        }
        else if(type==2){
            map.put("commentId",uId);
            url = "api1_0_0/Moments/reportComment";
        }
        Api.post(url, map, 1, this);
    }


    private List<LocalMedia> images;

    private void addPic() {
        cv.removeAllViews();
        if(images!=null)
            for(int i=0;i<images.size();i++) {
                String s = images.get(i).getCompressPath();
                if(!StringUtils.isEmpty(s))
                    cv.addView(getPic(s));
            }
        // The add tile appears while fewer than three images are chosen, matching the picker's
        // limit of three.
        if(images==null || images.size()<3) {
            ImageView iv = getPic(R.drawable.ic_add_pic);
            cv.addView(iv);
        }
    }

    /**
     * o is either a file path or a drawable id, and both go to Glide. Every tile, thumbnails
     * included, opens the picker.
     */
    private ImageView getPic(Object o) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        ImgUtils.Glide(imageView,o);
        imageView.setOnClickListener(picSel);
        return imageView;
    }

    private View.OnClickListener picSel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selPic();
        }
    };

    private void selPic() {
        // The current picks are passed in so the picker opens with them, and its result replaces
        // images completely.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .isCamera(true)
                .compress(true)
                .maxSelectNum(3)
                .selectionMedia(images)
                .forResult(188);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code passed to forResult in selPic; a cancelled picker leaves images
        // unchanged.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    images = PictureSelector.obtainMultipleResult(data);
                    addPic();
                    break;
            }
        }
    }

    class ReoprtType{
        String text;
        int type;
        public ReoprtType(String text,int type) {
            this.text = text;
            this.type = type;
        }
    }
}
