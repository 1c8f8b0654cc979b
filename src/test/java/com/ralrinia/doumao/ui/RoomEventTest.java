package com.ralrinia.doumao.ui;

import com.ralrinia.doumao.Session;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.QiXiActDialog;
import com.ralrinia.doumao.widgets.LoverView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.EventActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 42–45: room events, started, changed and ended on the backend, as the viewer of a room sees them. */
@RunWith(RobolectricTestRunner.class)
public class RoomEventTest {
    private static final String ANCHOR = LiveRoom.ANCHOR;

    /** An anchor got gifts worth `money` now (what the gift actions log). */
    private static void gift(Backend b, String from, String to, int money) throws Exception {
        b.table("giftLog").put(new JSONObject().put("fromUserId", from).put("toUserId", to).put("money", money)
                .put("time", System.currentTimeMillis()));
    }

    private static int resId(ImageView v) {
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Job 42: the new-year audition panel shows the anchor's standing, follows its changes and shows the result. */
    @Test
    public void newYearContest() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        EventActions.nianStart(b, "nian1", 3600);
        gift(b, "10802", "20802", 500);
        gift(b, "10801", ANCHOR, 300);
        LivePlayActivity act = LiveRoom.enter(ANCHOR);
        View yav = act.findViewById(R.id.yav);
        Session.until(() -> Session.texts(yav).contains("星光值:300|排名:2|"));
        assertTrue(Session.texts(yav).contains("分组:歌手组"));
        gift(b, "10001", ANCHOR, 400);
        EventActions.nianChange(b, "nian1");
        Session.until(() -> Session.texts(yav).contains("星光值:700|排名:1|"));
        EventActions.nianEnd(b, "nian1");
        ViewGroup fl = yav.findViewById(R.id.fl_content);
        Session.until(() -> fl.getChildCount() == 2 && fl.getChildAt(0) instanceof ImageView);
        assertEquals(R.drawable.rank_gs1, resId((ImageView) fl.getChildAt(1)));
        // the panel leads to the contest's page
        ((View) yav.findViewById(R.id.fl_content).getParent()).performClick();
        assertTrue(Session.next().getStringExtra("url").contains("Nian/nianIndex"));
    }

    /** Job 43: the anniversary stage starts in the room, its standings change with gifts, and it ends with a place. */
    @Test
    public void anniversary() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(ANCHOR);
        View zn = act.findViewById(R.id.zhounian);
        EventActions.znStart(b, "zn1", 600);
        Session.until(() -> Session.texts(zn).contains("票数:--|"));
        assertTrue(Session.texts(zn).contains("三周年冲刺赛"));
        gift(b, "10001", ANCHOR, 300);
        gift(b, "10802", "20802", 500);
        EventActions.znChange(b, "zn1");
        Session.until(() -> Session.texts(zn).contains("票数:300|距上:200|排名:2|"));
        zn.findViewById(R.id.sk).performClick();
        Intent web = Session.next();
        assertTrue(web.getStringExtra("url").contains("Active/getZnInfo?appKey="));
        assertTrue(web.getStringExtra("url").endsWith("anchorId=" + ANCHOR));
        EventActions.znEnd(b, "zn1");
        ImageView rankIv = zn.findViewById(R.id.rankIv);
        Session.until(() -> rankIv.getVisibility() == View.VISIBLE && resId(rankIv) == R.drawable.zn_rank2);
    }

    /** Job 44: heart plates rain in the room; the caught one shows the number the backend drew for this viewer. */
    @Test
    public void loverCards() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        // the lover view's animations repeat without end; frames come only as the test lets time pass
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        LivePlayActivity act = LiveRoom.enter(ANCHOR);
        EventActions.loverStart(b, "lover1", 900); // ends in real time; the test runs slowly under load
        View root = act.getWindow().getDecorView();
        Session.until(() -> Session.texts(root).contains("欢乐告白开始啦"));
        LoverView[] lover = new LoverView[1];
        View[] card = new View[1];
        Session.until(() -> (lover[0] = find(root, LoverView.class)) != null && (card[0] = card(lover[0])) != null);
        card[0].performClick();
        TextView num = lover[0].findViewById(R.id.num);
        Session.until(() -> num.getVisibility() == View.VISIBLE && b.find("heartPlates", "userId", "10001") != null
                && num.getText().toString().equals(b.find("heartPlates", "userId", "10001").getString("plateNum")));
        assertEquals("1", num.getText().toString());
    }

    /** Job 45: a koi drawn in the room, a blessing bag opened and an activity's secret pack, each shown to the viewer. */
    @Test
    public void koiBlessingBagAndActivityPack() throws Exception {
        Backend b = LiveRoom.signIn("10001");
        LivePlayActivity act = LiveRoom.enter(ANCHOR);
        View koi = act.findViewById(R.id.koi);
        String winner = EventActions.koi(b, "koi1", ANCHOR);
        JSONObject w = b.find("users", "userId", winner);
        Session.until(() -> Session.texts(koi).contains("(ID:" + winner + ")"));
        assertTrue(Session.texts(koi).contains(w.getString("userName")));
        assertTrue(Session.texts(koi).contains("888猫粮"));

        EventActions.actPrize(b, "qixi1", "10001", ANCHOR);
        Session.until(() -> Session.dialog() instanceof QiXiActDialog);
        String shown = Session.texts(Session.dialog().getWindow().getDecorView());
        // the unused gift slots are hidden (their texts stay empty)
        assertTrue(shown, shown.startsWith("关闭|您在七夕活动中触发1次神秘大奖!|X2|") && shown.endsWith("|恭喜获得棒棒糖X2|"));
        Session.until(() -> String.join("\n", LiveRoom.chat(act)).contains("七夕活动"));

        // the blessing bag opens for its owner (its awards rise once the bag's Lottie passes 66%, which does not
        // advance under Robolectric) and the awards are in the backpack
        EventActions.blessingBag(b, "bag1", "10001", ANCHOR);
        ViewGroup bag = act.findViewById(R.id.bag);
        Session.until(() -> bag.getChildCount() == 1 && bag.findViewById(R.id.lottie1) != null);
        assertEquals(8, b.find("giftBag", "userId", "10001").getInt("giftCount"));
    }

    /** A falling card: an image the lover view holds directly. */
    private static View card(ViewGroup lover) {
        for (int i = 0; i < lover.getChildCount(); i++)
            if (lover.getChildAt(i) instanceof ImageView) return lover.getChildAt(i);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }
}
