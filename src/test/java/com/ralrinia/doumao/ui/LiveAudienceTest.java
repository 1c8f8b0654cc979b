package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.view.View;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.AnchorInfoDialog;
import com.ralrinia.doumao.ui.dialog.LiveUserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job 25: the room's nobles, audience (the viewer just entered is in it) and managers. */
@RunWith(RobolectricTestRunner.class)
public class LiveAudienceTest {

    @Test
    public void listsNoblesAudienceAndManagers() throws Exception {
        LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.ll_userlist).performClick();
        Dialog dialog = Session.dialog();
        assertTrue(dialog instanceof LiveUserDialog);
        View root = dialog.getWindow().getDecorView();
        // pages: nobles (贵族大刘), audience (all three), managers (房管小明)
        Session.until(() -> Session.rows(root).size() >= 5);
        String[] rows = Session.rows(root).toArray(new String[0]);
        String audience = rows[1] + rows[2] + rows[3];
        assertTrue(rows[0], rows[0].contains("贵族大刘"));
        assertTrue(audience, audience.contains("小猫") && audience.contains("贵族大刘") && audience.contains("房管小明"));
        assertTrue(rows[4], rows[4].contains("房管小明"));
        // a tap on a noble's row opens their card
        Session.clickRow(root.findViewById(R.id.recyclerView), "贵族大刘");
        assertTrue(Session.dialog() instanceof AnchorInfoDialog);
    }
}
