/*
 * Signs in 10001, edits Backend rows, opens the level and medal screens and waits for the text
 * they compute. The level test sets the user's experience and checks the stated gap to the next
 * level. The medal test lights one medal for user 20001, then opens the medal catalogue directly
 * and taps a medal.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.ViewGroup;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;

/** Jobs 66 and 68: the level table with the gap to the next level; the medals a user has lit; the catalogue (nothing opens MedalAct). */
@RunWith(RobolectricTestRunner.class)
public class LevelMedalTest {
    private Backend b;

    @Before
    public void setUp() {
        b = signIn("10001");
    }

    @Test
    public void userLevelTable() throws Exception {
        b.find("users", "userId", "10001").put("userExp", 150);
        LevelDetailAct act = Robolectric.buildActivity(LevelDetailAct.class, new Intent().putExtra("type", 0)).setup().get();
        ViewGroup info = act.findViewById(R.id.ll_info);
        // With userExp 150 the screen must show 350 to go, so the next threshold for type 0 is 150
        // + 350 = 500.
        untilText(info, R.id.tv_exp, "还差350到下一个等级");
        // The level list is built as child views; at least 30 are expected.
        assertTrue(((ViewGroup) act.findViewById(R.id.ll_level_list)).getChildCount() >= 30);
    }

    @Test
    public void medalsOfAUser() throws Exception {
        // An owned row of kind medal for item 3; the screen should count exactly one lit medal.
        b.table("owned").put(new JSONObject().put("userId", "20001").put("kind", "medal").put("itemId", "3").put("endTime", "2099-01-01 00:00:00"));
        UserMedalAct act = Robolectric.buildActivity(UserMedalAct.class, new Intent().putExtra("uId", "20001")).setup().get();
        untilText(act.getWindow().getDecorView(), R.id.tv_num, "点亮1个");
        assertEquals("主播一号", text(act.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(1, ((ViewGroup) act.findViewById(R.id.cv_anchor)).getChildCount());
        assertEquals(2, ((ViewGroup) act.findViewById(R.id.cv_user)).getChildCount());

        MedalAct all = Robolectric.buildActivity(MedalAct.class).setup().get();
        until(() -> find(all.getWindow().getDecorView(), "月卡勋章") != null);
        click(find(all.getWindow().getDecorView(), "月卡勋章"));
        // Tapping a catalogue medal raises a dialog that states how to obtain it.
        untilDialog("开通月卡获得");
    }
}
