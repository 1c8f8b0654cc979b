/*
 * Exercises the post detail screen ArticleAct against the backend. It covers comments and replies,
 * the inline comment box and the reply dialog, deleting one's own comment by long press, the like
 * and follow actions, the report entry, and paging through comments. Screens are reached through
 * CommunityTest's helpers or built directly with an aId extra. Every check waits with
 * Session.until for a view or a backend row to change, on a 360 by 1600 dp screen.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 95: one post — its comments and replies, commenting, replying, deleting a comment, like, follow, report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ArticleTest {

    private Backend b;

    @Before
    public void setUp() {
        b = Session.backend();
    }

    /**
     * Types into a box's et_txt and presses its stv_sent. It serves both the inline input and the
     * reply dialog, which share those ids.
     */
    private static void send(View box, String text) {
        ((EditText) box.findViewById(R.id.et_txt)).setText(text);
        box.findViewById(R.id.stv_sent).performClick();
    }

    @Test
    public void commentReplyAndDelete() throws Exception {
        MainAct main = CommunityTest.community("10001");
        View feed = CommunityTest.tab(main, 0);
        Session.until(() -> Session.find(feed, "今天的新裙子好看吗") != null);
        Session.row(feed, "今天的新裙子好看吗").performClick();
        ArticleAct act = Robolectric.buildActivity(ArticleAct.class, Session.started(ArticleAct.class)).setup().get();
        View root = act.getWindow().getDecorView();
        Session.until(() -> Session.exact(root, "好看！") != null && Session.find(root, "全部评论 (1)") != null);
        // see the replies of the first comment
        View first = (View) Session.exact(root, "好看！").getParent().getParent();
        assertTrue(Session.find(first, "展开1条回复") != null);
        first.findViewById(R.id.ll_show_child).performClick();
        Session.until(() -> Session.exact(root, "谢谢") != null);
        // comment on the post
        send(act.findViewById(R.id.inputVew), "我也喜欢");
        Session.until(() -> Session.exact(root, "我也喜欢") != null);
        assertEquals("10001", b.find("comments", "commentDetail", "我也喜欢").getString("userId"));
        // reply to the first comment through the reply box
        first.findViewById(R.id.tv_reply).performClick();
        // The reply box is a dialog fragment tagged ComInputFragment. Its views live in the
        // dialog's window, not the activity's.
        Session.until(() -> act.getSupportFragmentManager().findFragmentByTag("ComInputFragment") != null);
        DialogFragment box = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("ComInputFragment");
        send(box.getDialog().getWindow().getDecorView(), "同意");
        Session.until(() -> b.find("comments", "commentDetail", "同意") != null);
        // A reply records its root comment's id, 5001 for the first comment, which threads it
        // under that comment.
        assertEquals("5001", b.find("comments", "commentDetail", "同意").getString("rootId"));
        // delete one's own comment
        TextView mine = Session.exact(root, "我也喜欢");
        ((View) mine.getParent().getParent()).performLongClick();
        CommunityTest.choose("删除");
        CommunityTest.choose("确定");
        Session.until(() -> Session.exact(root, "我也喜欢") == null);
        assertNull(b.find("comments", "commentDetail", "我也喜欢"));
    }

    @Test
    public void likeFollowAndReport() {
        CommunityTest.community("10001");   // the main screen has the user's base info
        // Post 901 is opened directly; the community call above only loads the user's base info.
        ArticleAct act = Robolectric.buildActivity(ArticleAct.class, new Intent().putExtra("aId", "901")).setup().get();
        View root = act.getWindow().getDecorView();
        Session.until(() -> Session.find(root, "共1人觉得很赞") != null);
        act.findViewById(R.id.tv_zan_num).performClick();
        // The count moves from 1 to 2, so the like added is the user's own.
        Session.until(() -> Session.find(root, "共2人觉得很赞") != null);
        act.findViewById(R.id.ic_focus).performClick();
        // The focus icon follows the post's author, whom the backend holds as 30002.
        Session.until(() -> Session.follows(b, "10001", "30002"));
        act.findViewById(R.id.iv_more).performClick();
        CommunityTest.choose("举报");
        Intent report = Session.started(ReportUserAct.class);
        assertEquals("901", report.getStringExtra("uid"));
        // The report screen receives the post id as uid and type 1.
        assertEquals(1, report.getIntExtra("type", -1));
    }

    /** A post with 40 comments shows 20, and loading more adds the other 20, each comment once. */
    @Test
    public void loadMoreAddsEachCommentOnce() throws Exception {
        CommunityTest.community("10001");
        // Adds thirty-nine comments to post 901, making forty with the one it already has, which
        // the last assertion expects.
        for (int i = 0; i < 39; i++)
            b.table("comments").put(new JSONObject().put("commentId", String.valueOf(6000 + i)).put("momentsId", "901")
                    .put("userId", "20001").put("commentDetail", "评论" + i).put("createTime", "2024-03-02 10:00")
                    .put("toCommentId", "").put("toUserId", "").put("rootId", ""));
        ArticleAct act = Robolectric.buildActivity(ArticleAct.class, new Intent().putExtra("aId", "901")).setup().get();
        LinearLayout list = act.findViewById(R.id.ll_comment);
        // The first page holds 20 comments.
        Session.until(() -> list.getChildCount() == 20);
        // the user scrolls to the last comment and drags on up
        ((ScrollView) act.findViewById(R.id.scroll_view)).fullScroll(View.FOCUS_DOWN);
        View srl = act.findViewById(R.id.srl);
        long t = SystemClock.uptimeMillis();
        // After scrolling to the bottom, a drag is sent to the refresh layout from y 800 to 400,
        // in steps of 20 px every 16 ms. That drag triggers its load-more.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        for (int y = 780; y >= 400; y -= 20) srl.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 100, 400, 0));
        Session.until(() -> list.getChildCount() > 20);
        // Lets any further loads settle, so a page added twice would show in the final count.
        Session.quiet();
        assertEquals(40, list.getChildCount());
    }
}
