/*
 * Maps user attributes such as guard, noble, wealth level, anchor level, medal, VIP and number
 * length to asset paths or drawable ids. Most path helpers default or clamp out-of-range values
 * into the range each asset set uses before formatting the path. The two loaders read such paths
 * through the AssetManager: one returns a mutable Bitmap, and the other returns a Drawable cached
 * in DrawableHelper by path.
 */
package com.ralrinia.doumao.common;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;

import java.io.IOException;
import java.io.InputStream;

import org.calmedex.net.JSONUtils;

public class ResUtils {

    /**
     * 获取守护图
     */
    public static String getGuardPath(String guardId) {
        // Empty input gives "" while ids other than 1, 2 and 3 give null, so callers must handle
        // both results.
        if (StringUtils.isEmpty(guardId)) {
            return "";
        }
        switch (guardId) {
            case "1":
                return "guard/guardm.png";
            case "2":
                return "guard/guardj.png";
            case "3":
                return "guard/guardy.png";
        }
        return null;
    }


    /**
     * 获取贵族图片
     */
    public static String getNoblePath(String noble) {
        // Only values 1 through 7 build a path, and the original string goes into it, so "3" gives
        // "noble/noble3.gif".
        if (JSONUtils.toNumber(noble) < 1 || JSONUtils.toNumber(noble) > 7) {
            return "";
        }
        return String.format("noble/noble%s.gif", noble);

    }

    public static String getShanPath(String shanId) {
        // Empty and "0" both mean none and give "".
        if (StringUtils.isEmpty(shanId) || StringUtils.equals(shanId, "0")) {
            return "";
        }
        return String.format("shan/shan%s.png", shanId);
    }

    public static int getNobleRes(String noble) {
        // A switch on a String needs a non-null value; unknown levels return 0 instead of a
        // drawable id.
        switch (noble) {
            case "1":
                return R.drawable.jctx1;
            case "2":
                return R.drawable.jctx2;
            case "3":
                return R.drawable.jctx3;
            case "4":
                return R.drawable.jctx4;
            case "5":
                return R.drawable.jctx5;
            case "6":
                return R.drawable.jctx6;
            case "7":
                return R.drawable.jctx7;

        }
        return 0;

    }

    /**
     * 获取财富等级图片
     */
    public static String getALevelPath(String level) {
        // Empty becomes level 1 and anything above 51 is capped at 51. Lower values keep their own
        // string, so "60" gives alevel51.png and "0" gives alevel0.png.
        if (StringUtils.isEmpty(level)) {
            level = "1";
        }
        int ilevel = JSONUtils.toNumber(level);
        if (ilevel > 51) {
            level = "51";
        }

        return String.format("alevel/alevel%s.png", level);
    }


    /**
     * 获取主播等级图片
     */
    public static String getLevelPath(String level) {
        if (StringUtils.isEmpty(level)) {
            level = "1";
        }
        int ilevel = JSONUtils.toNumber(level);
        // Levels above 36 are capped, and levels above 11 use GIFs: "12" gives level/level12.gif,
        // "40" gives level/level36.gif and "5" gives level/level5.png.
        if (ilevel > 36) {
            level = "36";
        }
        StringBuilder sb = new StringBuilder("level/level");
        sb.append(level);
        if (JSONUtils.toNumber(level) > 11) {
            sb.append(".gif");
        } else {
            sb.append(".png");

        }

        return sb.toString();

    }


    /**
     * 获取勋章图片
     */
    public static String getMedalPath(String id) {
        // The id is inserted as given, with no check.
        return String.format("medal/medal%s.png", id);
    }


    /**
     * 获取vip图片
     */
    public static String getVipPath(String vip) {
        // Clamped to 1 through 5: a value of 0 or below gives vip1.png and 9 gives vip5.png.
        int ivip = JSONUtils.toNumber(vip);
        if (ivip <= 0) {
            vip = "1";
        } else if (ivip > 5) {
            vip = "5";
        }
        return "vip/vip" + vip + ".png";

    }

    public static String getNumBg(String num) {
        String path;
        // Uses the same length buckets as PicUtils.getNumColor; lengths outside 2 to 7 fall back
        // to the length-7 background.
        switch (num.length()) {
            case 7:
                path = "numbg/numbg7.png";
                break;
            case 6:
                path = "numbg/numbg6.png";
                break;
            case 5:
                path = "numbg/numbg5.png";
                break;
            case 4:
                path = "numbg/numbg4.png";
                break;
            case 3:
                path = "numbg/numbg3.png";
                break;
            case 2:
                path = "numbg/numbg2.png";
                break;
            default:
                path = "numbg/numbg7.png";
                break;

        }
        return path;
    }

    /**
     * 读取assets下的图片文件, 转换为bitmap
     *
     * @param filePath
     * @return
     */
    public static Bitmap getAssetsBitmap(String filePath) {
        Bitmap bitmap = null;
        AssetManager am = App.getContext().getResources().getAssets();
        InputStream is = null;
        try {
            is = am.open(filePath);
            // BitmapFactory returns an immutable bitmap, so it is copied as a mutable ARGB_8888
            // bitmap that a Canvas can draw on. If the asset can't be opened, the method returns
            // null.
            bitmap = BitmapFactory.decodeStream(is).copy(Bitmap.Config.ARGB_8888, true);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return bitmap;
    }

    /**
     * 获取asset下文件
     *
     * @param path
     * @return
     */
    public static Drawable getAssetsDrawable(String path) {
        Drawable drawable = null;
        if (StringUtils.isEmpty(path)) {
            return drawable;
        }

        // A cache hit skips the asset read. A failed read caches nothing and returns null.
        drawable = DrawableHelper.get(path);
        if (drawable != null) {
            return drawable;
        }
        AssetManager assetManager = App.getContext().getResources().getAssets();
        InputStream stream = null;
        try {
            stream = assetManager.open(path);
            drawable = Drawable.createFromStream(stream, null);
            DrawableHelper.put(path, drawable);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return drawable;
    }


}
