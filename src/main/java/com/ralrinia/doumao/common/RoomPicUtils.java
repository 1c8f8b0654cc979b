/*
 * Renders the same number and family-name badges as PicUtils but places them inline in text. Each
 * badge becomes a VerticalImageSpan covering three characters of a SpannableStringBuilder at a
 * given index, and the finished builder reaches its TextView through a Handler message. Badge PNGs
 * are drawn once into FileAccessor.NUMFAMILY, and their Drawables are kept in DrawableHelper by
 * file name so later calls reuse them. An index of -1 means there is no placeholder, and nothing
 * is done. The span width scales with the number's length, while family names use a fixed width.
 */
package com.ralrinia.doumao.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.App;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;

import org.calmedex.Logs;
import org.calmedex.common.FileAccessor;

public class RoomPicUtils {

    /**
     * Font from hylxt.ttf, used for family names.
     */
    private Typeface type;
    /**
     * Font from num.otf, used for numbers.
     */
    private Typeface typeNum;

    /**
     * Created with the no-argument constructor, so messages are handled on the looper of the
     * thread that builds this object. Code 1 carries a Msg whose builder is set on its TextView,
     * and any exception there is only logged.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    try {
                        Msg t = (Msg) msg.obj;
                        t.text.setText("");
                        t.text.setText(t.builder);
                    } catch (Exception e) {
                        Logs.w("RTextUtils", "error:" + e.getMessage());
                    }

                    break;
            }
        }
    };

    public RoomPicUtils() {
        type = Typeface.createFromAsset(App.getContext().getAssets(), "hylxt.ttf");
        typeNum = Typeface.createFromAsset(App.getContext().getAssets(), "num.otf");

    }


    /**
     * 设置靓号图片
     *
     * @param view
     * @param num
     */
    public void setLinangNum(TextView view, SpannableStringBuilder builder, String num, int index) {
        if (index == -1) {
            return;
        }
        // The width is looked up from the number's length before the file check, so num must not
        // be null here.
        int width = getNumSize(num);
        File file = getLiangNum(num);
        if (file != null && file.exists()) {
            setImg(view, builder, index, width, file);
            return;
        }
        drawNum(view, builder, index, width, num);
    }

    /**
     * 画靓号图片
     *
     * @param view
     * @param num
     */
    private void drawNum(TextView view, SpannableStringBuilder builder, int index, int width, String num) {


        // No scheduler is given, so drawing and saving run on the caller's thread; the text update
        // itself still goes through the handler.
        Observable.just(num)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String num) throws Exception {
                        Bitmap bt = ResUtils.getAssetsBitmap(ResUtils.getNumBg(num));
                        Canvas canvas = new Canvas(bt);
                        Paint paint = new Paint();
                        paint.setColor(PicUtils.getNumColor(num));
                        paint.setTextSize(30);
                        paint.setAntiAlias(true);
                        paint.setTypeface(typeNum);
                        // Same layout as the ImageView version: x starts at 42 and the baseline
                        // sits at 72% of the height plus 2.
                        canvas.drawText(num, 42, 0.72f * bt.getHeight() + 2, paint);
                        File file = new File(FileAccessor.NUMFAMILY, "n" + num + ".png");
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        }
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            bt.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        }
                        return file;
                    }
                }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                if (file != null && file.exists()) {
                    setImg(view, builder, index, width, file);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure is only logged, and the three placeholder characters get no span.
                Logs.w("RoomPicUtils", "error:" + throwable.getMessage());
            }
        });
    }

    /**
     * 画靓号家族名
     *
     * @param view
     * @param num
     * @param familyName
     */
    private void drawFamily(TextView view, SpannableStringBuilder builder, int index, int width, String num, String familyName) {

        Observable.just(familyName)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String familyName) throws Exception {
                        Bitmap bt = ResUtils.getAssetsBitmap("familybg.png");
                        Canvas canvas = new Canvas(bt);
                        Paint paint = new Paint();
                        paint.setColor(0xfffbfe12);
                        paint.setTextSize(20);
                        paint.setAntiAlias(true);
                        paint.setTypeface(type);
                        float with = paint.measureText(familyName);
                        // The name is centred horizontally, with its baseline 5 px below the
                        // middle.
                        canvas.drawText(familyName, bt.getWidth() / 2 - with / 2, bt.getHeight() / 2 + 5, paint);
                        File file = new File(FileAccessor.NUMFAMILY, familyName + ".png");
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        }
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            bt.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        }
                        return file;
                    }
                }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                if (file != null && file.exists()) {
                    setImg(view, builder, index, width, file);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logs.w("RoomPicUtils", "error:" + throwable.getMessage());
            }
        });
    }


    /**
     * 设置图片
     *
     * @param view
     * @param file
     */
    private void setImg(TextView view, SpannableStringBuilder builder, int index, int width, File file) {
        if (index == -1) {
            return;
        }
        // The span size is derived from width over a base of 45 and a height of 14 dp. A 7-digit
        // number has width 143, giving a zoom of about 3.18; at a 42 px height the right edge is
        // 133 + 10 = 143 px, and the image starts 5 px in.
        float zoom = width / 45f;
        // Cached drawables are keyed by file name and shared across views, so their bounds are set
        // again on every call.
        Drawable drawable = DrawableHelper.get(file.getName());
        if (drawable != null) {
            int h = SizeUtils.dp2px(14);
            drawable.setBounds(5, 0, (int) (zoom * h) + 10, h);
            VerticalImageSpan sp = new VerticalImageSpan(drawable);
            // The image covers the three characters starting at index, so the builder needs at
            // least index + 3 characters.
            builder.setSpan(sp, index, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Msg msg = new Msg(view, builder);
            // The builder is posted rather than set here, so the TextView is updated on the
            // handler's looper.
            msg.sent();
            return;
        }
        // On a cache miss the PNG is decoded from its path, shown and then cached for later calls.
        if (file.exists()) {
            Drawable drawable1 = new BitmapDrawable(view.getResources(), file.getAbsolutePath());
            int h = SizeUtils.dp2px(14);
            drawable1.setBounds(5, 0, (int) (zoom * h + 10), h);
            VerticalImageSpan sp = new VerticalImageSpan(drawable1);
            builder.setSpan(sp, index, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Msg msg = new Msg(view, builder);
            msg.sent();
            DrawableHelper.put(file.getName(), drawable1);
        }
    }

    /**
     * Base span widths by digit count, which setImg divides by 45; lengths outside 2 to 7 use the
     * 7-digit width.
     */
    private int getNumSize(String num) {
        int width = 0;
        switch (num.length()) {
            case 7:
                width = 143;
                break;
            case 6:
                width = 125;
                break;
            case 5:
                width = 112;
                break;
            case 4:
                width = 99;
                break;
            case 3:
                width = 89;
                break;
            case 2:
                width = 80;
                break;
            default:
                width = 143;
                break;
        }
        return width;
    }


    /**
     * 获取靓号图片文件
     *
     * @param num
     * @return
     */
    public File getLiangNum(String num) {
        // Returns only the expected path; an empty number or "0" gives null.
        if (StringUtils.isEmpty(num) || num.equals("0")) {
            return null;
        }
        return new File(FileAccessor.NUMFAMILY, "n" + num + ".png");
    }

    /**
     * 获取靓号家族名图片文件
     *
     * @param num
     * @return
     */
    public File getFamily(String num, String familyName) {
        // A missing number or family name gives null, though the path uses only the family name.
        if (StringUtils.isEmpty(num) || num.equals("0") || StringUtils.isEmpty(familyName)) {
            return null;
        }
        return new File(FileAccessor.NUMFAMILY, familyName + ".png");
    }

    /**
     * 设置靓号家族名图片
     *
     * @param view
     * @param num
     * @param familyNmae
     */
    public void setFamilyImg(TextView view, SpannableStringBuilder builder, String num, String familyNmae, int index) {

        if (index == -1) {
            return;
        }
        // Family badges use a fixed width of 14 dp times about 2.53. At 42 px per 14 dp that is
        // 106, which gives a right edge of 98 + 10 = 108 px in setImg.
        int width = (int) (SizeUtils.dp2px(14) * 2.53333333f);
        // No family (see getFamily) shows nothing.
        File file = getFamily(num, familyNmae);
        if (file == null) return;
        if (file.exists()) {
            setImg(view, builder, index, width, file);
            return;
        }
        drawFamily(view, builder, index, width, num, familyNmae);
    }

    /**
     * Pairs a TextView with the builder to show in it, so both travel in one Message.
     */
    class Msg {
        TextView text;
        SpannableStringBuilder builder;

        public Msg(TextView text, SpannableStringBuilder builder) {
            this.text = text;
            this.builder = builder;
        }

        public void sent() {
            // Uses message code 1, the only code handleMessage acts on.
            Message msg = handler.obtainMessage(1, this);
            handler.sendMessage(msg);
        }
    }

}
