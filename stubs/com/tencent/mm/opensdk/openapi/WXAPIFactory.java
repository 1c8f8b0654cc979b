// Stand-in for the WeChat open SDK (billing, sharing): WeChat is "installed" when the package com.tencent.mm is.
// sendReq hands nothing to WeChat and no payment is made: it returns whether WeChat is installed, and no pay
// result ever comes back (unpaid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return req != null && isWXAppInstalled();
            }
        };
    }
}
