/*
 * A launch screen that gates the app behind a first-run consent dialog and then routes the user
 * onward. Routing ends in toMain, which goes either to login or to the main screen, optionally
 * with a forwarded IM notification or a deep-linked live room. When the app is not in the
 * SDK-initialised state, it may first show server banners with a countdown. A 5-second fallback
 * timer, the isToBanner flag and the isInto flag stop the timer, the banner reply and the
 * countdown from each routing the user independently. The static firstEnter field is shared across
 * instances for the life of the process.
 */
package com.ralrinia.doumao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.NimUIKit;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.BannerBean;
import com.ralrinia.doumao.common.SysInfoUtil;
import com.ralrinia.doumao.im.ImCache;
import com.ralrinia.doumao.ui.dialog.QuanDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.ImgUtils;
import org.calmedex.common.Info;
import org.calmedex.net.CallBack;
import org.calmedex.net.HttpUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.status.StatusBarUtil;

public class SplashAct extends AppCompatActivity {

    public static final String GUIDE = "guide";
    public static final String IsFirst = "isFirstInstall";
    private boolean isToBanner = false;
    /**
     * Static, so it is cleared once per process by loginState and stays false for later instances
     * of this screen.
     */
    private static boolean firstEnter = true; // 是否第一次进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        //透明状态栏
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);

        HttpUtils.setBaseUrl(Api.HOST);

        // The consent dialog appears until the user accepts. Declining closes the screen and exits
        // the app. Accepting stores the flag and starts initData after a 500 ms delay.
        if (SPUtils.getInstance().getBoolean(IsFirst, true)) {
            new QuanDialog(this).setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    App.getInstance().exit();
                }
            }).setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SPUtils.getInstance().put(IsFirst, false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData(savedInstanceState);
                        }
                    }, 500);
                }
            }).show();
        } else {
            initData(savedInstanceState);
        }
    }

    private void initData(Bundle bundle) {

        // 是否初始化了sdk
        if (SPUtils.getInstance().getBoolean("isSDKinit", true)) {
            Info.clear();
            toMain();
        } else {
            Intent intentData = getIntent();
            // A deep link may carry a uid query parameter. showMainActivity later opens the live
            // play screen for it.
            Uri uri = intentData.getData();
            if (null != uri) {
                uid = uri.getQueryParameter("uid");
                Logs.i(SplashAct.this, "liveData:" + uid);
            }

            // Marks the main task as launching until onDestroy clears it again.
            ImCache.setMainTaskLaunching(true);

            if (bundle != null) {
                // Replacing a restored intent keeps a stale notification extra from being
                // forwarded again by toMain.
                setIntent(new Intent()); // 启动MainActivity时，忽略savedInstanceState
            }
            if (JVerificationInterface.checkVerifyEnable(SplashAct.this)) {
                // Pre-login runs with a 5000 ms timeout. Its result is ignored here.
                JVerificationInterface.preLogin(SplashAct.this, 5000, new PreLoginListener() {
                    @Override
                    public void onResult(int code, String content) {

                    }
                });
            }
            loginState();

            showBanner();
        }

    }

    /**
     * Shows the banner list as a full-screen pager in place of the splash image. Any of three
     * actions leaves the screen: the skip button, tapping a linked banner, or the countdown
     * reaching zero. isInto records that a route was already taken.
     */
    private void setGuid(List<BannerBean> datas) {
        if (datas == null || datas.isEmpty()) {
            toMain();
            return;
        }
        findViewById(R.id.iv_splash).animate().alpha(0);
        TextView time = findViewById(R.id.tv_time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInto = true;
                toMain();
            }
        });
        ViewPager pager = findViewById(R.id.viewPager);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageView view = new ImageView(SplashAct.this);
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                BannerBean data = datas.get(position);
                ImgUtils.Glide(view, data.getBannerImgUrl());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Only banners with a link URL are clickable. Without an app key the user goes to
                // login first. Otherwise the main screen opens with the link in a web view on top.
                if (!StringUtils.isEmpty(data.getBannerLianUrl())) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isEmpty(Info.getAppKey())) {
                                LoginActivity.start(SplashAct.this);
                            } else {
                                MainAct.start(SplashAct.this);
                                AgentWebActivity.start(SplashAct.this, data.getBannerLianUrl());
                            }
                            finish();
                            isInto = true;
                        }
                    });
                }

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot indicator is hidden on the last page and shown again when the user pages
                // back.
                if (position == datas.size() - 1) {
                    findViewById(R.id.indicator).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.indicator).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        setIndicator(pager, datas.size());

        // The interval emits 0 to 5, one per second, so the label counts 5S down to 0S. At zero it
        // routes to the main flow unless a click already did.
        Observable.interval(1L, TimeUnit.SECONDS)
                .take(6L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int lastTime = (int) (5L - aLong);
                        time.setText("跳过 " + lastTime + "S");
                        time.setVisibility(View.VISIBLE);
                        if (!isInto && lastTime == 0) {
                            toMain();
                            isInto = true;
                        }
                    }
                });
    }

    private void setIndicator(ViewPager pager, int size) {
        MagicIndicator magicIndicator = findViewById(R.id.indicator);
        // With a single banner the indicator is left untouched and no dots are bound.
        if (size > 1) {
            magicIndicator.setVisibility(View.VISIBLE);
            CircleNavigator commonNavigator = new CircleNavigator(this);
            commonNavigator.setCircleCount(size);
            commonNavigator.setCircleColor(0xffff4465);
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator, pager);
        }
    }

    private String uid;
    private boolean isInto;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents replace the stored one, so toMain reads the newest notification extras.
        setIntent(intent);
    }


    /**
     * Runs only on the first entry in the process. After one second it re-checks NimUIKit every
     * 100 ms until initialisation completes. It only logs while waiting and does not block
     * routing.
     */
    private void loginState() {
        if (firstEnter) {
            firstEnter = false;
            // wait for the uikit to be initialized
            Runnable waitingForUikit = new Runnable() {
                @Override
                public void run() {
                    if (!NimUIKit.isInitComplete()) {
                        Logs.i(SplashAct.this, "wait for uikit cache!");
                        new Handler().postDelayed(this, 100);
                    }
                }
            };
            new Handler().postDelayed(waitingForUikit, 1000);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the screen close without a transition.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImCache.setMainTaskLaunching(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle means no view state is restored when the activity is recreated.
        outState.clear();
    }

    private void showBanner() {
        if (firstEnter) {
            toMain();
            return;
        }
        isToBanner = false;
        // Fallback: if the banner request has not finished within 5 seconds, the user is routed on
        // without banners.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isToBanner)
                    return;
                toMain();

            }
        }, 5000);

        Map<String, Object> map = new HashMap<>();
        // Requests the banner type 3 list with request code 1.
        map.put("bannerType", 3);

        Api.post("api1_0_0/Index/getBannerList", map, 1, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                JSONObject object = (JSONObject) call.getData();
                // The list is read from getBannerList.baseBannerList. A missing or empty list
                // routes straight on.
                object = JSONUtils.getJJson(object, "getBannerList");
                String str = JSONUtils.getJStr(object, "baseBannerList");
                List<BannerBean> list = (List<BannerBean>) JSONUtils.getList(str, new TypeToken<List<BannerBean>>() {
                }.getType());

                if (list == null || list.isEmpty()) {
                    toMain();
                    return;
                }
                setGuid(list);
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                toMain();
            }

            @Override
            public void onFinishRequest(RequestCall call) {
                super.onFinishRequest(call);
                // Runs after success or error and disables the 5-second fallback, because each
                // callback branch does its own routing.
                isToBanner = true;
            }
        });
    }


    /**
     * Builds a pager from local image resources once, returning early if the pager already has an
     * adapter. Tapping the last page stores the app version code under GUIDE and routes on.
     */
    private void setGuide() {
        findViewById(R.id.iv_splash).animate().alpha(0);
        //是否 引导
        int[] res = new int[]{};
        ViewPager vp = findViewById(R.id.viewPager);
        if (vp.getAdapter() != null) {
            return;
        }
        // Keeps up to three pages on each side of the current one alive.
        vp.setOffscreenPageLimit(3);
        vp.setVisibility(View.VISIBLE);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return res.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                view.setImageResource(res[position]);
                container.addView(view);

                // 仅在最后一页设置了 OnClickListener
                if (position == res.length - 1) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtils.getInstance().put(GUIDE, AppUtils.getAppVersionCode());
                            toMain();
                        }
                    });
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void toMain() {
        // A user with neither an IM account nor an app key is sent to login, unless
        // SysInfoUtil.stackResumed reports true, in which case nothing happens.
        if (TextUtils.isEmpty(ImCache.getAccount()) && StringUtils.isEmpty(Info.getAppKey())) {

            if (!SysInfoUtil.stackResumed(SplashAct.this)) {
                LoginActivity.start(SplashAct.this);
                finish();
            }

        } else {
            Intent intent = getIntent();

            // For a logged-in user, a notification launch is forwarded to the main screen.
            if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                // 已经登录过了，处理可能的消息入口
                parseNotifyIntent(intent);
            } else {
                // Without a notification, the screen just closes when this is a later entry and
                // there is no intent. Otherwise the main screen opens.
                if (!firstEnter && intent == null) {
                    finish();
                } else {
                    showMainActivity(null);
                }
            }
        }

    }

    private void parseNotifyIntent(Intent intent) {
        ArrayList<?> messages = (ArrayList<?>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A single message is forwarded as the notification extra. A null list or several messages
        // open the main screen without one.
        if (messages == null || messages.size() > 1) {
            showMainActivity(null);
        } else {
            showMainActivity(new Intent()
                    .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0)));
        }
    }

    private void showMainActivity(Intent intent) {
        MainAct.start(SplashAct.this, intent);
        // The main screen starts first, so the live play screen opened for a deep-link uid sits on
        // top of it.
        if (!StringUtils.isEmpty(uid)) {
            LivePlayActivity.start(this, uid, null);
        }
        finish();
    }


}
