/*
 * Opens a customer-service chat in the QQ client and checks whether QQ or WeChat is installed.
 * callQQ turns a comma-separated list of QQ numbers into an action sheet. Choosing an entry passes
 * that number to open, which starts QQ through its mqqwpa URI when the QQ package is installed and
 * shows a toast otherwise.
 */
package com.ralrinia.doumao.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.ui.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.List;

import org.calmedex.ui.BaseActivity;

public class QQUtils {


    public static void callQQ(BaseActivity act, String qqList) {
        // Each comma-separated piece becomes one sheet entry. "111,222" gives "客服QQ1:111" and
        // "客服QQ2:222", with the 1-based number in the label and the 0-based index stored in the
        // sheet.
        String[] strs = qqList.split(",");
        if (strs == null) {
            return;
        }
        List<ActionSheet.Sheet> list = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            list.add(new ActionSheet.Sheet(0, String.format("客服QQ%d:%s", i + 1, strs[i]), i));
        }
        new ActionSheet(act).addSheets(list)
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet sheet) {
                        // The sheet's stored index points back to the same array element that
                        // built its label.
                        open(act, strs[sheet.index]);
                    }
                })
                .show();
    }

    public static void open(Activity act, String qqNum) {
        if (isQQClientAvailable(act)) {
            String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", qqNum);
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            ToastUtils.showShort("未检测到QQ软件！");
        }
    }


    /**
     * 判断 用户是否安装QQ客户端
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // Scans every installed package for QQ's package name; a null list counts as not
        // installed.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断 用户是否安装微信客户端
     */
    public static boolean isWxClientAvailable(Context context) {
        // Builds a WeChat API handle with the app id from Config only to ask whether WeChat is
        // installed.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Config.WXID);
        return api.isWXAppInstalled();

    }


}
