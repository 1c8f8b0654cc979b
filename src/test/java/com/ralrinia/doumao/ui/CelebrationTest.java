package com.ralrinia.doumao.ui;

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

    private <T extends Activity> T open(Class<T> screen) {
        LiveUser anchor = new LiveUser();
        anchor.setUserId(LiveRoom.ANCHOR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("indexUser", anchor).putExtra("roomId", "r20801");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Row i of the list, bound as the list binds it. */
    private static View row(RecyclerView rv, int i) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    private String money() {
        return b.find("users", "userId", "10001").optString("userMoney");
    }

    @Test
    public void likeAndPaidWishOnTheCelebrationRanking() throws Exception {
        CeleAct act = open(CeleAct.class);
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        LiveRoom.until(() -> LiveRoom.rows(rv).equals("主播二号|3201|05-20|\n贵族大刘|50|06-01|\n"));
        // a like adds one to the celebration value
        View second = row(rv, 1);
        second.findViewById(R.id.iv_zan).performClick();
        TextView num = second.findViewById(R.id.tv_num);
        LiveRoom.until(() -> num.getText().toString().equals("51"));
        assertEquals("10001", b.find("celebrations", "celebrateId", "c2").getJSONArray("zan").getString(0));

        // a wish barrage for the first, paid from the balance
        row(rv, 0).findViewById(R.id.ll_item).performClick();
        Dialog bless = LiveRoom.latestDialog();
        assertTrue(bless instanceof BlessDialog);
        ((ViewGroup) bless.findViewById(R.id.ll_fun)).getChildAt(1).performClick();
        Dialog temps = LiveRoom.latestDialog();
        assertTrue(temps instanceof BlessTempDialog);
        RecyclerView list = temps.findViewById(R.id.recyclerView);
        LiveRoom.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("注:选择个性的祝福模板，发送祝福弹幕，5猫粮/条", LiveRoom.texts(temps.findViewById(R.id.tv_note)).replace("|", ""));
        LiveRoom.clickRow(list, "庆典快乐，人气爆棚");
        Dialog buy = LiveRoom.latestDialog();
        assertTrue(buy instanceof BlessBugDialog);
        buy.findViewById(R.id.tv_ok).performClick();
        LiveRoom.until(() -> money().equals("995"));
        assertEquals("庆典快乐，人气爆棚", b.table("blessWishes").getJSONObject(1).getString("wishContent"));

        // the contributions behind the value
        row(rv, 0).findViewById(R.id.ll_item).performClick();
        ((ViewGroup) LiveRoom.latestDialog().findViewById(R.id.ll_fun)).getChildAt(2).performClick();
        Intent next = LiveRoom.started(act);
        assertEquals(ContributionRankAct.class.getName(), next.getComponent().getClassName());
        ContributionRankAct details = Robolectric.buildActivity(ContributionRankAct.class, next).setup().get();
        RecyclerView gifts = details.findViewById(R.id.recyclerView);
        LiveRoom.until(() -> LiveRoom.rows(gifts).matches("2\\|200贡献\\|房管小明\\|2024-05-20 21:00:00\\|\n1\\|3000贡献\\|贵族大刘\\|.*\n"));
    }

    @Test
    public void honourWishAboveTheBalanceOffersTheWallet() throws Exception {
        b.find("users", "userId", "10001").put("userMoney", "3");
        GloryAct act = open(GloryAct.class);
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        LiveRoom.until(() -> LiveRoom.rows(rv).contains("贵族大刘|300"));
        row(rv, 0).findViewById(R.id.ll_item).performClick();
        ((ViewGroup) LiveRoom.latestDialog().findViewById(R.id.ll_fun)).getChildAt(1).performClick();
        RecyclerView list = LiveRoom.latestDialog().findViewById(R.id.recyclerView);
        LiveRoom.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        LiveRoom.clickRow(list, "荣耀加身，前程似锦");
        LiveRoom.latestDialog().findViewById(R.id.tv_ok).performClick();
        LiveRoom.until(() -> LiveRoom.latestDialog() instanceof AlertDialog);
        LiveRoom.latestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(WalletAct.class.getName(), LiveRoom.started(act).getComponent().getClassName());
        assertEquals("3", money());
        assertEquals(1, b.table("blessWishes").length());
    }
}
