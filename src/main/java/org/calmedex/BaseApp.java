/*
 * Application subclass that installs MultiDex before startup and resets resource configuration to
 * defaults. It stores the application context in a static field and initialises HttpUtils. It also
 * keeps a list of BaseActivity instances so that exit() can finish each of them and then call
 * HttpUtils.cacaelAll().
 */
package org.calmedex;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDex;

import java.util.LinkedList;
import java.util.List;

import org.calmedex.net.HttpUtils;
import org.calmedex.ui.BaseActivity;

public class BaseApp extends Application {

    /**
     * Set only in onCreate, so getContext() returns null before the application has been created.
     */
    protected static Context ctx;

    public static Context getContext() {
        return ctx;
    }

    /**
     * Created lazily on the first addActivity call, so getActivitys() returns null until an
     * activity is added.
     */
    private List<BaseActivity> activitys = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the extra dex files are available before onCreate or any
        // other app code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Applying a default Configuration resets values such as fontScale to 1, so the system
        // font-size setting does not scale this app's resources.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        ctx = getApplicationContext();
        HttpUtils.getInstance().init(this);
    }


    /***********************************************
     * 保存Activity管理,用于退出程序
     */
    public void addActivity(BaseActivity activity) {
        if (activitys == null) {
            activitys = new LinkedList<>();
        }
        // Duplicates are skipped, so the same activity is never tracked twice; an empty list takes
        // the first entry without a contains check.
        if (activitys != null && activitys.size() > 0) {
            if (!activitys.contains(activity)) {
                activitys.add(activity);
            }
        } else {
            activitys.add(activity);
        }
    }

    public void removeActivity(BaseActivity activity) {
        if (activitys != null && activitys.size() > 0 && activitys.contains(activity)) {
            activitys.remove(activity);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public List<BaseActivity> getActivitys() {
        return activitys;
    }

    //finish所有Activity
    public void exit() {
        // The list is not cleared here, so entries are only dropped when each activity calls
        // removeActivity.
        if (activitys != null && activitys.size() > 0) {
            for (BaseActivity activity : activitys) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        HttpUtils.cacaelAll();
    }
}
