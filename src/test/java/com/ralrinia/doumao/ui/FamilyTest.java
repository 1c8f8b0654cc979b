package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrinia.doumao.ComUi;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.calmedex.net.HttpUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 89–92: my family as leader, the H5 application, the native application cycle, the leader's review. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    private Backend b;

    @Before
    public void setUp() {
        b = Session.backend();
        HttpUtils.setBaseUrl(b.host());
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Job 89: the leader's family header, rebate total, rebates by day and by member. */
    @Test
    public void leaderSeesFamilyAndRebates() {
        Session.signIn("30001");
        FamilyAct act = open(FamilyAct.class, new Intent().putExtra("fId", "101"));
        View root = act.getWindow().getDecorView();
        assertTrue(ComUi.waitFor(() -> ComUi.find(root, "喵星家族") != null));
        assertEquals("2", ((android.widget.TextView) act.findViewById(R.id.tv_a_count)).getText().toString());
        act.findViewById(R.id.stv_profit).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        FamilyProfitAct profit = open(FamilyProfitAct.class, next);
        View pRoot = profit.getWindow().getDecorView();
        assertTrue(ComUi.waitFor(() -> ComUi.find(pRoot, "+80猫粮") != null));
        assertEquals("200", ((android.widget.TextView) profit.findViewById(R.id.tv_money)).getText().toString());
        View row = ComUi.find(pRoot, "+80猫粮");
        ((View) row.getParent()).findViewById(R.id.cl_content).performClick();
        FamilyProfitByTimeAct day = open(FamilyProfitByTimeAct.class, shadowOf(profit).getNextStartedActivity());
        View dRoot = day.getWindow().getDecorView();
        assertTrue(ComUi.waitFor(() -> ComUi.find(dRoot, "喵星主播(ID:30002)") != null));
        assertTrue(ComUi.find(dRoot, "喵星族长(ID:30001)") != null);
    }
}
