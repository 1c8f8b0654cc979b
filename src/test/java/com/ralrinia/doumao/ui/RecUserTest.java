package com.ralrinia.doumao.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: a new user follows the recommended anchors (RecUserAct, opened by LoginHelper after isReg). */
@RunWith(RobolectricTestRunner.class)
public class RecUserTest {
    private Backend b;
    private RecUserAct act;
    private RecyclerView list;

    @Before
    public void setUp() {
        Session.signIn("10001");
        b = Backend.get();
        act = Robolectric.buildActivity(RecUserAct.class).setup().get();
        list = act.findViewById(R.id.recyclerView);
        Session.until(() -> list.getChildCount() > 0);
    }

    @Test
    public void followsPreselectedAnchorsThenOpensMain() throws Exception {
        assertEquals("主播一号", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Session.click(act, R.id.tv_submit);
        Session.started(MainAct.class);
        assertTrue(backend.HomeActions.isFollowing(b, "10001", "20001"));
        // every listed anchor was preselected (other areas seed more anchors than the start data's one)
        assertEquals(list.getAdapter().getItemCount(), b.find("users", "userId", "10001").getInt("followCount"));
    }

    @Test
    public void followingNobodyIsRefused() {
        int before = b.table("follows").length();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int at = i;
            list.scrollToPosition(at);
            Session.until(() -> list.findViewHolderForAdapterPosition(at) != null);
            list.findViewHolderForAdapterPosition(at).itemView.performClick();
        }
        Session.click(act, R.id.tv_submit);
        Session.untilToast("请选择要关注的主播");
        assertEquals(before, b.table("follows").length());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
