/*
 * Tests switching between and removing the accounts stored for this device. The Android ID is set
 * to dev-1 and two deviceAccounts rows are stored for it before ChangeAccountAct is opened from
 * the mine tab. The row helper finds an account's row by its id label, and the tests act on those
 * rows and check the IM login, the app key and the table.
 */
package com.ralrinia.doumao.ui;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.standin.ImServer;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.calmedex.common.Info;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 10: switch to / remove the accounts signed in on this device (ChangeAccountAct, keyed by Android ID). */
@RunWith(RobolectricTestRunner.class)
public class ChangeAccountTest {
    private Backend b;
    private ChangeAccountAct act;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The device id is set before signing in, so the app looks up accounts keyed to dev-1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        Session.signIn("10001");
        b = Backend.get();
        // both accounts signed in on this device before
        b.table("deviceAccounts").put(new JSONObject().put("deciveNum", "dev-1").put("userId", "10001"))
                .put(new JSONObject().put("deciveNum", "dev-1").put("userId", "20001"));
        act = Session.tapTo(Session.tab(3), R.id.iv_change_acc, ChangeAccountAct.class);
        list = act.findViewById(R.id.recyclerView);
        // Two accounts give three children, and removing one leaves two, so the list holds one
        // view beyond the account rows.
        Session.until(() -> list.getChildCount() == 3);
    }

    /**
     * Returns the child whose tv_id reads 斗猫号: followed by the id. Children without tv_id are
     * skipped, and the result is null when no row matches.
     */
    private View row(String userId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.tv_id);
            if (id != null && id.getText().toString().equals("斗猫号:" + userId)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void switchesToAnotherAccountWithoutCode() throws Exception {
        // iv_tag marks the account currently signed in.
        assertEquals(View.VISIBLE, row("10001").findViewById(R.id.iv_tag).getVisibility());
        row("20001").findViewById(R.id.stv_bg).performClick();
        // The switch logs the IM in as u20001 and takes that user's app key, with no code asked.
        Session.until(() -> "u20001".equals(ImServer.account));
        assertEquals(b.find("users", "userId", "20001").getString("appKey"), Info.getAppKey());
        Session.until(() -> row("20001") != null
                && row("20001").findViewById(R.id.iv_tag).getVisibility() == View.VISIBLE);
        // The screen stays open after switching.
        assertFalse(act.isFinishing());
    }

    @Test
    public void removesAnAccountFromTheDevice() {
        row("20001").findViewById(R.id.tv_del).performClick();
        // The confirmation dialog's OK removes the device row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Session.until(() -> list.getChildCount() == 2 && row("20001") == null);
        assertEquals(1, b.table("deviceAccounts").length());
    }
}
