/*
 * Shows a per-user promotion poster made by drawing a second image onto a background image, and
 * lets the user save a copy of it. init requests both image URLs; onResponseSuccess stores them in
 * bgurl and erUrl and calls downPic. downPic checks the cache folder for the background, then the
 * second image, then the finished composite, and downloads whatever is missing in that order. The
 * download callbacks chain into each other and end in drawPic, which builds the composite, writes
 * it under a name made from the user id, shows it and adds the save button.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.calmedex.common.FileAccessor;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class PromotionPicAct extends BaseActivity {

    @JFindView(R.id.action_bar)
    private ActionBar actionBar;

    @JFindView(R.id.iv_pic)
    private ImageView pic;

    /**
     * Wraps the image view so loading, empty, failed and success states can be switched; every
     * callback below uses it, so it must be created in init before the request is sent.
     */
    private Gloading.Holder holder;

    /**
     * Set only from the server response; downPic requires both URLs to be non-empty before it
     * touches the cache or the network.
     */
    private String bgurl;

    private String erUrl;

    public static void start() {
        ActivityUtils.startActivity(PromotionPicAct.class);
    }

    @Override
    public void init() {
        super.init();
        // The holder is created and shown as loading before the request, because the response
        // callbacks call holder methods directly.
        holder = Gloading.getDefault().wrap(pic);
        holder.showLoading();
        Api.post("api1_0_0/UserCenter/getTuiAllPic", 2, this);
    }

    /**
     * Each call adds another button to the action bar's right view, so each display path below
     * calls it once.
     */
    private void initAction(){
        SuperTextView save = new SuperTextView(this);
        save.setCorner(60.0F);
        save.setSolid(0xFF00B4FF);
        save.setTextColor(Color.WHITE);
        save.setPadding(SizeUtils.dp2px(15),SizeUtils.dp2px(2),
                SizeUtils.dp2px(15),SizeUtils.dp2px(2));
        save.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        save.setText("保存");
        save.setGravity(Gravity.CENTER);
        actionBar.getRightView().addView(save);
        actionBar.getRightView().setPadding(0,0, SizeUtils.dp2px(10),0);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savefile();
            }
        });
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()){
            // The two URLs sit in an object nested under the "getTuiAllPic" key of the response
            // data.
            JSONObject jo = JSONUtils.getJJson((JSONObject) call.getData(),"getTuiAllPic");
            bgurl = JSONUtils.getJStr(jo,"userTuiMainImg");
            erUrl = JSONUtils.getJStr(jo,"erWeiMaSelfUrl");
            downPic();
        }else{
            ToastUtils.showShort(call.getMsg());
            holder.showEmpty();
        }
    }

    private void downPic(){
        // If either URL is empty, nothing is downloaded and the failed state is shown.
        if (!StringUtils.isEmpty(bgurl) && !StringUtils.isEmpty(erUrl)) {
            // Cache names come from the URL without its extension, so the same URL maps to the
            // same cached file on later visits.
            String bgname = FileAccessor.getFileNameNoEx(bgurl);
            File bgfile = new File(FileAccessor.IMESSAGE_FILE, bgname);
            if (bgfile.exists()) {
                String ername = FileAccessor.getFileNameNoEx(erUrl);
                File erfile = new File(FileAccessor.IMESSAGE_FILE, ername);
                if (erfile.exists()) {
                    // The composite's name depends only on the user id, so once it exists it is
                    // shown directly with no download and no redrawing, even if the server URLs
                    // change.
                    File peFile = new File(FileAccessor.IMESSAGE_FILE,"doumao"+UserInfo.getBaseInfo().getUserId());
                    if (peFile.exists()){
                        showPic(peFile);
                        initAction();
                        holder.showLoadSuccess();
                    }else{
                        drawPic(bgfile,erfile);
                    }
                } else {
                    downErPic(ername);
                }
            } else {
                downBgPic(bgname);
            }
        } else {
            holder.showLoadFailed();
        }
    }

    private void showPic(File file){
        Glide.with(this)
                .load(file)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(pic);
    }

    private void downBgPic(String bgname) {
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.<File>get(bgurl)
                .tag(this)
                .execute(new FileCallback(FileAccessor.IMESSAGE_FILE, bgname) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // After the background arrives, the second image is always fetched, even
                        // if a cached copy already exists.
                        if (response.body().exists()) {
                            String ername = FileAccessor.getFileNameNoEx(erUrl);
                            downErPic(ername);
                        } else {
                            holder.showLoadFailed();
                            ToastUtils.showShort("图片下载失败！");
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        holder.showLoadFailed();
                        ToastUtils.showShort("图片下载失败！");
                    }
                });
    }

    private void downErPic(String ername) {
        OkGo.<File>get(erUrl)
                .tag(this)
                .execute(new FileCallback(FileAccessor.IMESSAGE_FILE, ername) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response.body().exists()) {
                            // The background path is rebuilt with the same naming rule downPic
                            // used, since only the second image's file is passed to this callback.
                            String bgname = FileAccessor.getFileNameNoEx(bgurl);
                            File bgfile = new File(FileAccessor.IMESSAGE_FILE, bgname);
                            drawPic(bgfile, response.body());
                        } else {
                            holder.showLoadFailed();
                            ToastUtils.showShort("图片下载失败！");
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        holder.showLoadFailed();
                        ToastUtils.showShort("图片下载失败！");
                    }
                });
    }

    private void drawPic(File bgFile, File erFile) {
        try {
            Bitmap bg = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
            Bitmap er = BitmapFactory.decodeFile(erFile.getAbsolutePath());
            // The decoded bitmaps are copied into mutable ARGB_8888 bitmaps because a Canvas can
            // only draw into a mutable bitmap. If decodeFile returned null, this copy throws a
            // NullPointerException, which the generic catch below turns into the failed state.
            bg = bg.copy(Bitmap.Config.ARGB_8888, true);
            er = er.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bg);
            // The top-left 222 by 222 pixels of the second image are scaled into a 244 by 244
            // square (729 minus 485, 1817 minus 1573) at fixed pixel coordinates of the
            // background. A smaller background clips that square.
            Rect src = new Rect(0, 0, 222, 222);
            Rect dst = new Rect(485, 1573, 729, 1817);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(er, src, dst, paint);
            File peFile = new File(FileAccessor.IMESSAGE_FILE,"doumao"+UserInfo.getBaseInfo().getUserId());
            // The composite is only written when no file with that name exists yet; an existing
            // one is shown as is.
            if (!peFile.exists()){
                peFile.getParentFile().mkdirs();
                peFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(peFile);
                try {
                    // The composite is written as JPEG at quality 100, although the cached file
                    // name has no extension.
                    bg.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                // The bitmaps are recycled only after the compressed data has been written out.
                bg.recycle();
                er.recycle();
                initAction();
                showPic(peFile);
                holder.showLoadSuccess();
            } else {
                showPic(peFile);
                initAction();
                holder.showLoadSuccess();
            }
        } catch (IOException e) {
            holder.showLoadFailed();
            ToastUtils.showShort("海报处理失败！");
        }catch (Exception e) {
            holder.showLoadFailed();
            ToastUtils.showShort("海报处理失败！");
        }
    }

    public void savefile() {
        // Reads the cached composite and writes a copy with a .JPEG extension into the image
        // folder. The FileOutputStream truncates, so saving again overwrites the earlier copy.
        File file = new File(FileAccessor.IMESSAGE_FILE,"doumao"+UserInfo.getBaseInfo().getUserId());
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        File outfile = new File(FileAccessor.IMESSAGE_IMAGE,"doumao"+UserInfo.getBaseInfo().getUserId()+".JPEG");
        try {
            if (!outfile.exists()) {
                outfile.getParentFile().mkdirs();
                outfile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(outfile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                        fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            ToastUtils.showShort("保存失败，请重试！");
            return;
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + outfile.getAbsolutePath())));
        // The toast shows the full saved path only after the media scan broadcast has been sent.
        ToastUtils.showShort(outfile.getAbsolutePath()+"已保存");
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        // After the base class handles the error, the image area is switched to the failed state.
        super.onResponseError(e, call);
        holder.showLoadFailed();
    }

    @Override
    public int getContentId() {
        return R.layout.act_promotion_pic;
    }
}
