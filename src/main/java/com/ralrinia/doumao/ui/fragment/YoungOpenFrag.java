/*
 * Shows the youth-mode intro screen; tapping iv_open starts YoungModeAct with 1 and finishes the
 * host activity.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.YoungModeAct;

import org.calmedex.ui.BaseFragment;

public class YoungOpenFrag extends BaseFragment {
    public static YoungOpenFrag getInstance() {
        return new YoungOpenFrag();
    }

    @Override
    public void init() {
        super.init();
        findViewById(R.id.iv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoungModeAct.start(getContext(), 1);
                // Finishing removes the host activity, so back does not return to this screen.
                getActivity().finish();
            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.frag_young_open;
    }
}
