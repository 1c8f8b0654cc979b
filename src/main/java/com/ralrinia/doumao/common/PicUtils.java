/*
 * Shows a user's special number and family name as badge images in an ImageView. Each badge is
 * drawn once onto an asset background and saved as a PNG under FileAccessor.NUMFAMILY. The public
 * setters first build the expected file path. If that file already exists it goes straight to
 * Glide; otherwise the matching draw method renders the text with one of the two asset fonts,
 * writes the PNG and then loads it. Number files are named "n" plus the number and family files by
 * the family name alone, so one saved file serves every later call for the same value.
 */
package com.ralrinia.doumao.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralrinia.doumao.App;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;

import org.calmedex.Logs;
import org.calmedex.common.FileAccessor;
import org.calmedex.common.ImgUtils;

public class PicUtils {
    /**
     * Lazily created shared instance returned by getInstance; the constructor is public, so
     * callers can still make separate instances.
     */
    private static PicUtils picUtils;
    /**
     * Font loaded from hylxt.ttf, used only for family names.
     */
    private Typeface type;
    /**
     * Font loaded from num.otf, used only for drawing numbers.
     */
    private Typeface typeNum;
    protected Handler handler;

    public static PicUtils getInstance() {
        if (picUtils == null) {
            picUtils = new PicUtils();
        }
        return picUtils;
    }

    /**
     * Both fonts are read from the app assets at construction, so App's context must be available
     * before the first instance is made.
     */
    public PicUtils() {
        type = Typeface.createFromAsset(App.getContext().getAssets(), "hylxt.ttf");
        typeNum = Typeface.createFromAsset(App.getContext().getAssets(), "num.otf");
    }

    /**
     * Picks the text colour from the number's length alone: lengths 2 to 7 each have their own
     * colour, and any other length, such as 1 or 8, stays white. For example "12345" has length 5
     * and gets 0xfff7b11b.
     */
    public static int getNumColor(String num) {
        int color = Color.WHITE;
        switch (num.length()) {
            case 7:
                color = 0xffdff1a3;
                break;
            case 6:
                color = 0xff22f1fb;
                break;
            case 5:
                color = 0xfff7b11b;
                break;
            case 4:
                color = 0xffeac1ff;
                break;
            case 3:
                color = 0xffffc703;
                break;
            case 2:
                color = 0xffff1e00;
                break;

        }
        return color;
    }

    /**
     * 画靓号图片
     *
     * @param img
     * @param num
     */
    private void drawNum(ImageView img, String num) {
        // No scheduler is set anywhere in this chain, so rendering, writing the file and the Glide
        // call all run synchronously on the calling thread.
        Observable.just(num)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String num) throws Exception {
                        // The background is also chosen by length through ResUtils.getNumBg, and
                        // getAssetsBitmap hands back a mutable copy so the Canvas can draw onto
                        // it.
                        Bitmap bt = ResUtils.getAssetsBitmap(ResUtils.getNumBg(num));
                        Canvas canvas = new Canvas(bt);
                        Paint paint = new Paint();
                        paint.setColor(getNumColor(num));
                        paint.setTextSize(30);
                        paint.setAntiAlias(true);
                        paint.setTypeface(typeNum);
                        // Text starts 42 px from the left, with its baseline at 72% of the
                        // background height plus 2; a 50 px high background puts the baseline at
                        // 38.
                        canvas.drawText(num, 42, 0.72f * bt.getHeight() + 2, paint);
                        File file = new File(FileAccessor.NUMFAMILY, "n" + num + ".png");
                        // createNewFile only prepares an empty file; the stream below overwrites
                        // the file whether or not it already existed.
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        }
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bt.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        }
                        return file;
                    }
                }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                if (file != null && file.exists()) {
                    setImg(img, file);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An exception anywhere in map skips the success consumer and ends here, where it
                // is only logged, so the ImageView keeps whatever it showed before.
                Logs.w("PicUtils", "error:" + throwable.getMessage());
            }
        });
    }

    /**
     * 画靓号家族名
     *
     * @param img
     * @param num
     * @param familyName
     */
    private void drawFamily(ImageView img, String num, String familyName) {
        // An empty family name draws nothing and leaves the view unchanged.
        if (StringUtils.isEmpty(familyName)) {
            return;
        }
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
                        // Centres the name by taking half the bitmap width (integer division)
                        // minus half the measured text width; a 76 px background with 40 px of
                        // text starts the text at x = 18.
                        float with = paint.measureText(familyName);
                        // The baseline sits 5 px below the vertical middle of the background.
                        canvas.drawText(familyName, bt.getWidth() / 2 - with / 2, bt.getHeight() / 2 + 5, paint);
                        // The file is named by the family name only, so every number in the same
                        // family shares one image.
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
                    setImg(img, file);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logs.w("PicUtils", "error:" + throwable.getMessage());
            }
        });
    }

    /**
     * 设置图片
     *
     * @param view
     * @param file
     */
    private void setImg(ImageView view, File file) {
        // Glide's disk cache is switched off so the PNG on disk is read each time instead of a
        // cached copy.
        ImgUtils.Glide(view, file, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
    }

    /**
     * 获取靓号图片文件
     *
     * @param num
     * @return
     */
    public File getLiangNum(String num) {
        // Returns only the expected path and does not check that it exists; an empty number or "0"
        // means there is no special number and yields null.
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
        // The number is checked too, so a family name without a number gives null, even though the
        // path itself ignores the number.
        if (StringUtils.isEmpty(num) || num.equals("0") || StringUtils.isEmpty(familyName)) {
            return null;
        }
        return new File(FileAccessor.NUMFAMILY, familyName + ".png");
    }

    /**
     * 设置靓号家族名图片
     *
     * @param img
     * @param num
     * @param familyNmae
     */
    public void setFamilyImg(ImageView img, String num, String familyNmae) {
        // Uses the saved PNG when present; otherwise drawFamily renders it, saves it and shows it.
        // No family (see getFamily) shows nothing.
        File file = getFamily(num, familyNmae);
        if (file == null) return;
        if (file.exists()) {
            setImg(img, file);
            return;
        }
        drawFamily(img, num, familyNmae);
    }


    /**
     * 设置靓号图片
     *
     * @param img
     * @param num
     */
    public void setLinangNum(ImageView img, String num) {
        // Uses the saved PNG when present; otherwise drawNum renders it, saves it and shows it.
        // No number (see getLiangNum) shows nothing.
        File file = getLiangNum(num);
        if (file == null) return;
        if (file.exists()) {
            setImg(img, file);
            return;
        }
        drawNum(img, num);
    }


}
