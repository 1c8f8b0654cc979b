/*
 * Tests the celebration and honour rankings by opening CeleAct and GloryAct with an anchor and
 * room id. Rows are created and bound directly through row, and clicks on them open the wish
 * dialogs. Those run from BlessDialog to the template list to the purchase, or to the contribution
 * details. Each purchase is checked against the user's userMoney and the blessWishes table. The
 * first test likes a row, buys a wish barrage and opens the details; the second gives the user too
 * little money and expects the wallet to be offered.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.ui.dialog.BlessBugDialog;
import com.ralrinia.doumao.ui.dialog.BlessDialog;
import com.ralrinia.doumao.ui.dialog.BlessTempDialog;

import org.calmedex.common.AlertDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 47: the celebration and honour rankings (likes, paid wish barrages, contribution details). Nothing in the app
 * opens CeleAct or GloryAct, so the screens are started as their start(...) methods would.
 */
@RunWith(RobolectricTestRunner.class)
public class CelebrationTest {
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = LiveRoom.signIn("10001");
        // the wish barrages scroll without end; frames come only as the tests let time pass
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Builds the screen with the anchor as indexUser and room r20801, the two extras its start
     * methods would pass.
     */
    private <T extends Activity> T open(Class<T> screen) {
        LiveUser anchor = new LiveUser();
        anchor.setUserId(LiveRoom.ANCHOR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("indexUser", anchor).putExtra("roomId", "r20801");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Row i of the list, bound as the list binds it. */
    private static View row(RecyclerView rv, int i) {
        // The returned view is not one of the list's children. Clicks on it still reach the
        // adapter's listeners, and the later checks read this same view.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    private String money() {
        // optString yields an empty string when userMoney is absent, so this never throws.
        return b.find("users", "userId", "10001").optString("userMoney");
    }

    @Test
    public void likeAndPaidWishOnTheCelebrationRanking() throws Exception {
        CeleAct act = open(CeleAct.class);
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        // Session.rows gives each row's texts joined by |; the first row must be 主播二号 at 3201.
        Session.until(() -> Session.rows(rv).equals(java.util.Arrays.asList("主播二号|3201|05-20|", "贵族大刘|50|06-01|")));
        // a like adds one to the celebration value
        View second = row(rv, 1);
        second.findViewById(R.id.iv_zan).performClick();
        TextView num = second.findViewById(R.id.tv_num);
        // The second row starts at 50, and one like makes it 51.
        Session.until(() -> num.getText().toString().equals("51"));
        // The like is stored as the user's id in the zan array of celebration c2.
        assertEquals("10001", b.find("celebrations", "celebrateId", "c2").getJSONArray("zan").getString(0));

        // a wish barrage for the first, paid from the balance
        row(rv, 0).findViewById(R.id.ll_item).performClick();
        Dialog bless = Session.dialog();
        assertTrue(bless instanceof BlessDialog);
        ((ViewGroup) bless.findViewById(R.id.ll_fun)).getChildAt(1).performClick();
        Dialog temps = Session.dialog();
        assertTrue(temps instanceof BlessTempDialog);
        RecyclerView list = temps.findViewById(R.id.recyclerView);
        Session.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("注:选择个性的祝福模板，发送祝福弹幕，5猫粮/条", Session.texts(temps.findViewById(R.id.tv_note)).replace("|", ""));
        Session.clickRow(list, "庆典快乐，人气爆棚");
        Dialog buy = Session.dialog();
        assertTrue(buy instanceof BlessBugDialog);
        buy.findViewById(R.id.tv_ok).performClick();
        // One barrage at 5 猫粮 takes the balance from 1000 to 995.
        Session.until(() -> money().equals("995"));
        // Index 1, because the table already holds one wish before this purchase.
        assertEquals("庆典快乐，人气爆棚", b.table("blessWishes").getJSONObject(1).getString("wishContent"));

        // the contributions behind the value
        row(rv, 0).findViewById(R.id.ll_item).performClick();
        ((ViewGroup) Session.dialog().findViewById(R.id.ll_fun)).getChildAt(2).performClick();
        Intent next = Session.next();
        assertEquals(ContributionRankAct.class.getName(), next.getComponent().getClassName());
        ContributionRankAct details = Robolectric.buildActivity(ContributionRankAct.class, next).setup().get();
        RecyclerView gifts = details.findViewById(R.id.recyclerView);
        // The contribution rows are rank, amount, name and time. The regular expression pins the
        // first row fully but leaves the second row's time open.
        Session.until(() -> String.join("\n", Session.rows(gifts)).matches("2\\|200贡献\\|房管小明\\|2024-05-20 21:00:00\\|\n1\\|3000贡献\\|贵族大刘\\|.*"));
    }

    @Test
    public void honourWishAboveTheBalanceOffersTheWallet() throws Exception {
        // A balance of 3 is below the template's price, so the purchase cannot go through.
        b.find("users", "userId", "10001").put("userMoney", "3");
        GloryAct act = open(GloryAct.class);
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        Session.until(() -> String.join("\n", Session.rows(rv)).contains("贵族大刘|300"));
        row(rv, 0).findViewById(R.id.ll_item).performClick();
        ((ViewGroup) Session.dialog().findViewById(R.id.ll_fun)).getChildAt(1).performClick();
        RecyclerView list = Session.dialog().findViewById(R.id.recyclerView);
        Session.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Session.clickRow(list, "荣耀加身，前程似锦");
        Session.dialog().findViewById(R.id.tv_ok).performClick();
        // Instead of charging, the app shows an alert whose OK button opens WalletAct.
        Session.until(() -> Session.dialog() instanceof AlertDialog);
        Session.dialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(WalletAct.class.getName(), Session.next().getComponent().getClassName());
        // Neither the balance nor the wish table has changed.
        assertEquals("3", money());
        assertEquals(1, b.table("blessWishes").length());
    }
}
