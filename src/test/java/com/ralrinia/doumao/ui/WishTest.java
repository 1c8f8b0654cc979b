/*
 * The anchor's wish sheet is opened on a bare activity, where the anchor fills an empty slot
 * through WishGiftDialog. A viewer then opens the room's wish sheet and fulfils the wish by
 * sending the gift from GiftDialog. wishes flattens the sheet's content into one string, and slots
 * counts the "设置心愿礼物" placeholders in it. Progress is checked both in that text (0/5, then 1/5)
 * and in the wishes table's getCount. A second test expects a room with no wishes to show the
 * empty picture and no slots.
 */
package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.GiftDialog;
import com.ralrinia.doumao.ui.dialog.WishDialog;
import com.ralrinia.doumao.ui.dialog.WishGiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 36: the anchor sets a wish, a viewer sees it in the room and fulfils it with the wished gift. */
@RunWith(RobolectricTestRunner.class)
public class WishTest {

    private static String wishes(Dialog d) {
        // Session.texts flattens every text under ll_content into one string that the checks
        // search.
        return Session.texts(d.findViewById(R.id.ll_content));
    }

    /** The empty places an anchor may fill. */
    private static int slots(Dialog d) {
        // The limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of placeholders even when one ends the text. For example, "A设置心愿礼物B设置心愿礼物" splits
        // into A, B and "", which gives 2.
        return wishes(d).split("设置心愿礼物", -1).length - 1;
    }

    @Test
    public void anchorSetsAWishThatAViewerFulfils() throws Exception {
        Backend b = LiveRoom.signIn(LiveRoom.ANCHOR);
        // the anchor's own wish sheet, as iv_wish of the anchor's live screen opens it
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WishDialog own = new WishDialog(screen, LiveRoom.ANCHOR, "主播二号");
        own.show();
        // A new anchor starts with three empty wish slots.
        Session.until(() -> slots(own) == 3);
        Session.tap(own.findViewById(R.id.ll_content), "设置");
        Dialog pick = Session.dialog();
        assertTrue(pick instanceof WishGiftDialog);
        RecyclerView grid = pick.findViewById(R.id.recyclerView);
        Session.until(() -> String.join("\n", Session.rows(grid)).contains("棒棒糖"));
        Session.clickRow(grid, "棒棒糖");
        pick.findViewById(R.id.stv_ok).performClick();
        // Confirming before a quantity is entered is refused with the zero-count toast, and no
        // wish is stored.
        assertEquals("心愿的数量不能为零！", Session.toast());
        ((EditText) pick.findViewById(R.id.et_num)).setText("5");
        pick.findViewById(R.id.stv_ok).performClick();
        // The wish row joins the gift's name, its price of 100 and the progress 0 of 5.
        Session.until(() -> wishes(own).contains("棒棒糖|100猫粮|") && wishes(own).contains("0/5"));
        assertEquals(2, slots(own));
        assertEquals(1, b.table("wishes").length());

        // The same backend now acts for viewer 10001, so the wish stored above is visible in the
        // room.
        LiveRoom.as("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.iv_wish).performClick();
        Dialog seen = Session.dialog();
        Session.until(() -> wishes(seen).contains("0/5"));
        // A viewer sees the wish but no placeholders to fill.
        assertEquals(0, slots(seen));
        Session.tap(seen.findViewById(R.id.ll_content), "去完成");
        Dialog gifts = Session.dialog();
        assertTrue(gifts instanceof GiftDialog);
        Session.until(() -> GiftTest.balance(gifts).equals("1000"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the panel selects the wished gift after 500 ms
        gifts.findViewById(R.id.tv_sent).performClick();
        Session.until(() -> b.table("wishes").getJSONObject(0).getInt("getCount") == 1);
        // Sending the wished gift once costs 100, which takes the viewer from 1000 to 900.
        assertEquals("900", b.find("users", "userId", "10001").getString("userMoney"));
        act.findViewById(R.id.iv_wish).performClick();
        Dialog again = Session.dialog();
        Session.until(() -> wishes(again).contains("1/5"));
    }

    @Test
    public void roomWithoutWishesShowsTheEmptyPicture() throws Exception {
        LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(LiveRoom.ANCHOR);
        act.findViewById(R.id.iv_wish).performClick();
        Dialog d = Session.dialog();
        Session.until(() -> d.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE); // status 80
        assertEquals(0, slots(d));
    }
}
