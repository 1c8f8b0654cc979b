/*
 * Base fragment with the same hooks as BaseActivity. onCreate stores the host activity in act,
 * subscribes to EventBus and binds arguments with Jet; onCreateView inflates getContentId() and
 * binds its views; onActivityCreated then calls init() once per instance. onDestroy unsubscribes
 * and passes itself to HttpUtils.cancelTag, and onResume/onPause report page start and end under
 * the class's simple name.
 */
package org.calmedex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.process.Jet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.calmedex.Event;
import org.calmedex.Logs;
import org.calmedex.common.UMengUtils;
import org.calmedex.net.HttpUtils;
import org.calmedex.net.JsonCallBack;
import org.calmedex.net.RequestCall;

public class BaseFragment extends Fragment implements UIBase, JsonCallBack {
    protected Activity act;
    protected View rootView;
    /**
     * Set after the first onActivityCreated so init() isn't run again when the view is rebuilt on
     * the same instance.
     */
    private boolean isCreateed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.i("BaseFragment", getClass().getSimpleName() + ":" + "onCreate");
        // act is captured once here and used by toActivity, so it is null if those run before
        // onCreate.
        act = getActivity();
        EventBus.getDefault().register(this);
        if (getArguments()!=null){
            Jet.bind(this,getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Unlike BaseActivity, which tests != -1, any value not above 0 means no layout and falls
        // back to Fragment's default view, which may be null.
        if (getContentId() > 0) {
            // Inflated without a parent, so the root element's layout_ attributes from XML are not
            // applied.
            rootView = inflater.inflate(getContentId(), null);
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        if (rootView != null) {
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public int getContentId() {
        return -1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs again whenever the view is rebuilt; only the first pass calls
        // init().
        if (!isCreateed)
            init();
        isCreateed = true;
    }

    @Override
    public void updata() {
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
    public void init() {
    }

    protected final <T extends View> T findViewById(@IdRes int id) {
        // Before onCreateView, or with no layout, there is no root to search, so null is returned.
        if (rootView == null) return null;
        return rootView.findViewById(id);
    }



    @Override
    public void toActivity(Class<? extends BaseActivity> c) {
        ActivityUtils.startActivity(c);
    }

    @Override
    public void toActivity(Class<? extends BaseActivity> c, Bundle bundle) {
        // Uses act, the activity captured in onCreate, to build the Intent and start the new
        // screen.
        Intent intent = new Intent(act,c);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    @Override
    public void toActivity(Intent intent) {
        act.startActivity(intent);
    }

    @Subscribe
    public void onEvent(Event.Updata e) {
        updata();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.i("BaseFragment", getClass().getSimpleName() + ":" + "onDestroy");
        EventBus.getDefault().unregister(this);
        HttpUtils.cancelTag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name, so the two must change together.
        UMengUtils.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(getClass().getSimpleName());
    }
}
