/*
 * Collects feedback text, a phone number and up to three picked images, then sends them in two
 * requests. Picks are kept in images and drawn as tiles in the ChequerView, and any tile reopens
 * the picker. Submitting validates the form and uploads the compressed files under request code 0.
 * The returned URLs are then posted with the text and phone under request code 1, whose successful
 * reply shows the server message and closes the screen.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;
import com.meiyou.jet.annotation.JFindView;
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

public class OpinionsAct extends BaseActivity{

    public static void start()
    {
        ActivityUtils.startActivity(OpinionsAct.class);
    }

    @JFindView(R.id.et_tel)private EditText et_tel;
    @JFindView(R.id.et_txt)private EditText et_txt;
    @JFindView(R.id.cv)private ChequerView cv;
    /**
     * Latest picker result. It stays null until the first OK pick, and each later pick replaces it
     * rather than adding to it.
     */
    private List<LocalMedia> images;

    @Override
    public void init() {
        super.init();

        // With images still null, this draws only the add tile.
        addPic();
    }

    @JOnClick(R.id.btn)
    private void submit(View view)
    {
        // Checks run in the order content, phone, image count; the first failure shows a toast and
        // stops, so no request is sent.
        if(StringUtils.isEmpty(et_txt.getText().toString()))
        {
            ToastUtils.showShort("反馈内容不能为空"); return;
        }
        if(!RegexUtils.isMobileSimple(et_tel.getText().toString()))
        {
            ToastUtils.showShort("请输入有效的手机号！"); return;
        }

        if(images == null || images.size() == 0)
        {
            ToastUtils.showShort("请上传至少一张图片！"); return;
        }

        HttpParams params = Api.getKeyParams();
        // Parts are named "file"+index, e.g. file0, file1, file2 for three picks; a pick without a
        // compressed path is skipped without reusing its index, which keeps names aligned with
        // positions in images.
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i).getCompressPath();
            if(!StringUtils.isEmpty(path))
            {
                params.put("file" + i,new File(path));
            }
        }
        HttpUtils.post(new RequestCall("api1_0_0/Communal/uploadFile",
                0, params),this);
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        super.onResponseSuccess(request);
        if(request.isSuccess())
        {
            switch (request.getRequestCode())
            {
                case 0:
                    // Reads data.uploadFile.fileUrl, whose keys mirror the upload part names, so
                    // file i is looked up by the same index used when uploading.
                    JSONObject uploadFile = JSONUtils.getJJson((
                            JSONObject) request.getData(),"uploadFile");
                    JSONObject fileUrl = JSONUtils.getJJson(uploadFile,"fileUrl");

                    List<String> images = new ArrayList<>();
                    // Iterates the field, which the local list shadows, and drops indices with no
                    // returned URL, so the posted list may be shorter than the picks.
                    if(this.images != null)
                    {
                        for (int i = 0; i < this.images.size(); i++) {
                            String file = JSONUtils.getJStr(fileUrl,"file" + i);
                            if(!StringUtils.isEmpty(file))
                                images.add(file);
                        }
                    }
                    submit(images);
                    break;

                // Reached by the code 1 form post.
                default:
                    ToastUtils.showShort(request.getMsg());
                    finish();
                    break;
            }
        }else
        ToastUtils.showShort(request.getMsg());
    }

    private void submit(List<String> images)
    {
        Map<String,Object> params = new ArrayMap<>();
        params.put("opitionContent",et_txt.getText().toString());
        params.put("userLianPhone",et_tel.getText().toString());
        StringBuilder builder = new StringBuilder();
        // Separators go only between items: ["a","b","c"] becomes "a|b|c", and an empty list gives
        // "".
        for (int i = 0; i < images.size(); i++) {
            builder.append(images.get(i));
            if(i < images.size() - 1)
            {
                builder.append("|");
            }
        }

        params.put("opitionImgUrls",builder.toString());
        Api.post("api1_0_0/UserCenter/addUserOpition",params,1,this);
    }

    private ImageView getPic(Object url)
    {
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER);
        ImgUtils.Glide(img,url);
        img.setOnClickListener(picSel);
        return img;
    }

    private void addPic()
    {
        // Rebuilt from scratch on each call so a new pick leaves no stale tiles.
        cv.removeAllViews();
        if(images != null)
        {
            for (int i = 0; i < images.size(); i++) {
                String path = images.get(i).getCompressPath();
                if(!StringUtils.isEmpty(path))
                    cv.addView(getPic(path));
            }
        }
        // The add tile appears only below the three-image limit that selPic enforces; with three
        // picks, tapping a thumbnail still reopens the picker.
        if(images == null || images.size() < 3)
        {
            ImageView img = getPic(R.drawable.ic_add_pic);
            cv.addView(img);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Matches the 188 passed to forResult in selPic; a result that is not OK keeps the
                // current picks.
                case 188 :
                    images = PictureSelector.obtainMultipleResult(data);
                    addPic();
                    break;
            }
        }
    }

    private void selPic()
    {
        // Compression is on because addPic and submit read only getCompressPath;
        // selectionMedia(images) preselects the current picks so a new selection edits them.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .isCamera(true).compress(true).maxSelectNum(3).selectionMedia(images)
                .forResult(188);
    }

    private View.OnClickListener picSel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selPic();
        }
    };

    @Override
    public int getContentId() {
        return R.layout.act_opinions;
    }
}
