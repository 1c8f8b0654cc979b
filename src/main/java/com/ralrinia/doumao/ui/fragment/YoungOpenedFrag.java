/*
 * Shows the screen for when youth mode is on: tapping iv_close starts YoungModeAct with 3, and a
 * YoungOpen event with isYoung false closes the host activity.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.YoungModeAct;

import org.greenrobot.eventbus.Subscribe;
import org.calmedex.ui.BaseFragment;

public class YoungOpenedFrag extends BaseFragment {

    public static YoungOpenedFrag getInstance() {
        return new YoungOpenedFrag();
    }

    @Override
    public void init() {
        super.init();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoungModeAct.start(getContext(), 3);
            }
        });
    }

    /**
     * EventBus delivers this only while the fragment is registered as a subscriber.
     */
    @Subscribe
    public void onEvent(Event.YoungOpen open) {
        // Events with isYoung true are ignored; only a switch-off finishes the activity.
        if (!open.isYoung) {
            getActivity().finish();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.frag_young_opened;
    }
}
