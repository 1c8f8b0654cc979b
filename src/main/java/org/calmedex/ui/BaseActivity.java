/*
 * Base activity that the app's screens extend. During creation it runs the subclass onCreate()
 * hook, centers toasts, registers itself with BaseApp when the application is one, sets the layout
 * from getContentId() and binds it with Jet, subscribes to EventBus, and finally calls init().
 * onDestroy undoes the app registration and the EventBus subscription and passes itself to
 * HttpUtils.cancelTag, so creation and destruction must stay paired. getResources() pins the font
 * scale to 1 whatever the system setting, and network callbacks default to a toast on error.
 */
package org.calmedex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.process.Jet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.calmedex.BaseApp;
import org.calmedex.Event;
import org.calmedex.Logs;
import org.calmedex.common.UMengUtils;
import org.calmedex.common.Updata;
import org.calmedex.net.HttpUtils;
import org.calmedex.net.JsonCallBack;
import org.calmedex.net.RequestCall;
import org.calmedex.status.StatusBarUtil;

public class BaseActivity extends AppCompatActivity implements UIBase, JsonCallBack {
    protected Activity act;
    protected BaseApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass hook runs before app, act, the layout and init() are set up, so act and app are
        // still null inside it.
        onCreate();
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        Logs.i("BaseActivity", getClass().getSimpleName() + ":" + "onCreate");
        // When the application isn't a BaseApp, app stays null; onDestroy checks for that before
        // removing this activity.
        if (getApplication() instanceof BaseApp) {
            app = (BaseApp) getApplication();
            app.addActivity(this);
        }
        act = this;
        // -1, the default from getContentId(), means no layout: neither setContentView nor Jet
        // binding runs, and the subclass must set its own views.
        if (getContentId() != -1){
            setContentView(getContentId());
            Jet.bind(this);
        }
        // Registration lets onEvent receive posted Event.Updata objects; onDestroy unregisters,
        // and the two must stay paired.
        EventBus.getDefault().register(this);
        // init() runs last so the content view and Jet bindings already exist; the default only
        // switches the status bar.
        init();
    }

    /**
     * 系统调用该方法修改字体大小时
     * 应用不受影响
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Called only for its side effect: getResources() resets a font scale other than 1.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置APP字体大小不受系统影响
     */
    @NonNull
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1 is replaced by a Configuration reset by setToDefaults (fontScale
        // 1), so a 14sp text still renders at 14sp when the system scale is 1.3.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public int getContentId() {
        return -1;
    }

    protected void onCreate() {
    }

    @Override
    public void updata() {
    }

    /**
     * Every live BaseActivity and BaseFragment is registered between create and destroy, so one
     * posted Event.Updata calls updata() on all of them.
     */
    @Subscribe
    public void onEvent(Event.Updata e) {
        updata();
    }

    /**
     * 设置状态栏暗色+白色
     */
    public void setDStatus() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
    }

    /**
     * 设置状态栏亮色+黑色
     */
    public void setNDStatus() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
    }

    @Override
    public void init(){
        setDStatus();
    }

    @Override
    public void onResponseError(Throwable e, RequestCall requestCall) {
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onBeforeRequest(RequestCall requestCall) {
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
    }

    @Override
    public Object getNetTag() {
        return this;
    }

    @Override
    public void toActivity(Class<? extends BaseActivity> c) {
        ActivityUtils.startActivity(c);
    }

    @Override
    public void toActivity(Class<? extends BaseActivity> c, Bundle bundle) {
        Intent intent = new Intent(this,c);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app != null) {
            app.removeActivity(this);
        }
        EventBus.getDefault().unregister(this);
        // Passes the same object that getNetTag returns.
        HttpUtils.cancelTag(this);
        Logs.i("BaseActivity", getClass().getSimpleName() + ":" + "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the OK result and Updata's request code must match before Updata.install() runs;
        // any other result only reaches super.
        if (resultCode == Activity.RESULT_OK && requestCode == Updata.requestCode) {
            Updata.install();
        }
    }
}
