/*
 * Shows one system message: the caller passes a message id, type and title through start, init
 * sets the bar title and posts a request for that message, and the success callback fills the
 * title, time and HTML body views. Image tags in the HTML body are resolved by MyImageGetter,
 * which hands Html a blank placeholder drawable at once and fills it when Glide finishes loading.
 * It then re-sets the text so the view redraws with the real picture. A failed request only shows
 * the server's message as a toast.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.Map;

import org.json.JSONObject;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class SysDetailAct extends BaseActivity {
    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    @JFindView(R.id.tv_title)
    private TextView  tv_title;
    @JFindView(R.id.tv_time)
    private TextView  tv_time;
    @JFindView(R.id.tv_content)
    private TextView  tv_content;
    @JFindViewOnClick(R.id.stv_submit)
    private TextView  stv_submit;
    @JIntent(value = "mId")
    private String mId;
    @JIntent(value = "type")
    private String type;
    @JIntent(value = "title")
    private String title;

    /**
     * Extra keys mId, type and title match the JIntent fields filled when the activity is created.
     */
    public static void start(Context context, String type, String mId, String title) {
        Intent intent = new Intent(context, SysDetailAct.class);
        intent.putExtra("mId", mId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        actionBar.setTitle(title);
        getData();
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("messageId", mId);
        // Request code 0 is passed; this activity makes one kind of request, so onResponseSuccess
        // does not branch on the code.
        Api.post("api1_0_0/UserCenter/getMessageOne", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        super.onResponseSuccess(request);
        if (request.isSuccess()) {
            // The message object sits two levels down in the response data, under getMessageOne
            // and then messageOne.
            setData(JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) request.getData(),"getMessageOne"),"messageOne"));
        } else {
            ToastUtils.showShort(request.getMsg());
        }
    }

    private void setData(JSONObject json) {

        tv_title.setText(JSONUtils.getJStr(json,"messageTitle"));
        tv_time.setText(JSONUtils.getJStr(json,"createTime"));
        // Html.fromHtml asks the getter for a drawable for each img tag while it parses; the tag
        // handler is null, so unknown tags get the default handling.
        tv_content.setText(Html.fromHtml(JSONUtils.getJStr(json,"messageContent"),new MyImageGetter(this, tv_content) ,null));
    }

    @Override
    public int getContentId() {
        return R.layout.act_sys_detail;
    }

    public static class MyImageGetter implements Html.ImageGetter {
        private TextView textView;
        private URLDrawable urlDrawable=null;
        private Context context;

        public MyImageGetter(Context context, TextView textView) {
            this.textView = textView;
            this.context = context;

        }

        /**
         * Returns a placeholder with no bitmap and empty bounds so parsing need not wait for the
         * network; the Glide callback fills it in later.
         */
        public Drawable getDrawable(String source) {
            final URLDrawable drawable = new URLDrawable();
            urlDrawable = drawable;
            Glide.with(context) .asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Bounds are set to the bitmap's pixel size, e.g. a 300x200 image takes a
                    // 300x200 box in the text.
                    drawable.bitmap = changeBitmapSize(resource);
                    drawable.setBounds(0, 0, changeBitmapSize(resource).getWidth(), changeBitmapSize(resource).getHeight());

                    textView.invalidate();
                    // Setting the same text again makes the TextView lay out its spans anew, so
                    // the placeholder's new bounds take effect; invalidate alone would only redraw
                    // at the old size.
                    textView.setText(textView.getText());


                }
            });
            return drawable;
        }

        /*
         * 改变获取的bitmap的大小
         */
        private Bitmap changeBitmapSize(Bitmap bitmap) {
            // 获得图片的宽高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 设置想要的大小
            int newWidth = width;
            int newHeight = height;
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
            newWidth = newbitmap.getWidth();
            newHeight = newbitmap.getHeight();
            return newbitmap;
        }


        /*
         * 自定义UrlDrawable
         * 内部放的是一个Bitmap对象，
         * */
        public class URLDrawable extends BitmapDrawable {
            // the bitmap drawn once it has been loaded
            public Bitmap bitmap;

            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                // Until the load finishes the bitmap is null and only the base drawable is drawn;
                // afterwards the loaded bitmap is painted at the top-left of the bounds.
                if(bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, getPaint());
                }
            }
        }
    }
}
