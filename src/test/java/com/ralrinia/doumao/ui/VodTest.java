/*
 * Plays the community's short videos in VodPlayAct and checks the feed through its ViewPager2
 * pages and the backend's tables. playFromVideoTab taps a video's cover in the community tab and
 * builds the started VodPlayAct by hand from the recorded intent. page reaches a position's view
 * through the pager's inner RecyclerView. The first test swipes to the second video, likes it,
 * follows its author, comments and opens the gift panel. The second test adds a second video by
 * the same author and checks that a follow made on one page shows on the other.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.ui.dialog.ComGiftDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 96: the short-video feed — swipe, like, comment, follow, gift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VodTest {

    private Backend b;

    @Before
    public void setUp() {
        // The tests take the backend without signing in here; each one signs in through
        // CommunityTest.community("10001").
        b = Session.backend();
    }

    /** The page of the video feed that shows position i. */
    private static View page(VodPlayAct act, int i) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and a position that is
        // not laid out has no holder, so page returns null and callers poll until it appears.
        RecyclerView pages = (RecyclerView) ((ViewPager2) act.findViewById(R.id.viewPage)).getChildAt(0);
        RecyclerView.ViewHolder h = pages.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** The viewer taps the cover of 练歌小视频 in the community's video tab. */
    private static VodPlayAct playFromVideoTab(MainAct main) {
        View videos = CommunityTest.tab(main, 2);
        // The tab loads asynchronously, so the row is polled for before Session.row looks it up.
        Session.until(() -> Session.find(videos, "练歌小视频") != null);
        ViewGroup pics = Session.row(videos, "练歌小视频").findViewById(R.id.cv_pic);
        pics.getChildAt(0).performClick();   // the video's cover
        // The tap only records an intent, so the activity is built from the intent that
        // Session.started returns for VodPlayAct.
        return Robolectric.buildActivity(VodPlayAct.class, Session.started(VodPlayAct.class)).setup().get();
    }

    @Test
    public void swipeLikeCommentFollowGift() throws Exception {
        VodPlayAct act = playFromVideoTab(CommunityTest.community("10001"));
        ViewPager2 pager = act.findViewById(R.id.viewPage);
        // A count of 2 means the tapped video plus the one other video that the backend serves.
        Session.until(() -> pager.getAdapter().getItemCount() == 2);   // the other video follows
        assertTrue(Session.find(page(act, 0), "练歌小视频") != null);
        // Passing false skips the smooth scroll, so the current item changes at once.
        pager.setCurrentItem(1, false);   // swipe up
        Session.until(() -> page(act, 1) != null && Session.find(page(act, 1), "@主播一号") != null);
        View p = page(act, 1);
        p.findViewById(R.id.iv_zan).performClick();
        // One tap on the like icon must take the shown count to "1".
        Session.until(() -> "1".equals(((android.widget.TextView) p.findViewById(R.id.tv_zan_num)).getText().toString()));
        p.findViewById(R.id.iv_focus).performClick();
        Session.until(() -> Session.follows(b, "10001", "20001"));
        // a comment through the comment box
        p.findViewById(R.id.et_txt).performClick();
        Session.until(() -> act.getSupportFragmentManager().findFragmentByTag("ComInputFragment") != null);
        // The input box is a DialogFragment, so its views live in its dialog's window and not in
        // the activity's hierarchy.
        View box = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("ComInputFragment")).getDialog().getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.et_txt)).setText("好听");
        box.findViewById(R.id.stv_sent).performClick();
        Session.until(() -> b.find("comments", "commentDetail", "好听") != null);
        // The stored comment must point at moment 902, the video shown on the second page.
        assertEquals("902", b.find("comments", "commentDetail", "好听").getString("momentsId"));
        // the comment list shows it
        p.findViewById(R.id.iv_com).performClick();
        Session.until(() -> act.getSupportFragmentManager().findFragmentByTag("CommentaryFrag") != null);
        View list = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("CommentaryFrag")).getDialog().getWindow().getDecorView();
        Session.until(() -> Session.exact(list, "好听") != null);
        // a gift for the author
        p.findViewById(R.id.iv_com_live_gift).performClick();
        // No polling is needed here, because the gift dialog must already be the latest dialog
        // right after the tap.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ComGiftDialog);
    }

    /** A follow on one video of an author shows on that author's other video. */
    @Test
    public void followShowsOnTheAuthorsOtherVideo() throws Exception {
        MainAct main = CommunityTest.community("10001");
        // Row 902 is copied through its JSON text so the new row is a separate object. Only the id
        // and detail change, so both rows share an author and the feed then holds three videos.
        b.table("moments").put(new JSONObject(b.find("moments", "momentsId", "902").toString())
                .put("momentsId", "904").put("momentsDetail", "唱歌第二段"));
        VodPlayAct act = playFromVideoTab(main);
        ViewPager2 pager = act.findViewById(R.id.viewPage);
        // Three items: the tapped video and the two videos by the same author.
        Session.until(() -> pager.getAdapter().getItemCount() == 3);
        pager.setCurrentItem(1, false);
        Session.until(() -> page(act, 1) != null && Session.find(page(act, 1), "@主播一号") != null);
        page(act, 1).findViewById(R.id.iv_focus).performClick();
        Session.until(() -> Session.follows(b, "10001", "20001"));
        pager.setCurrentItem(2, false);
        Session.until(() -> page(act, 2) != null && Session.find(page(act, 2), "@主播一号") != null);
        ImageView focus = page(act, 2).findViewById(R.id.iv_focus);
        // The drawable's source resource proves that the third page read the follow made on the
        // second page.
        assertEquals(R.drawable.ic_com_live_focused, shadowOf(focus.getDrawable()).getCreatedFromResId());
    }
}
