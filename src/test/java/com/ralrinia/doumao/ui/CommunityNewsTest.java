/*
 * Signs in as an anchor and has another user comment on one of the anchor's posts. It then walks
 * from the message centre to the community-news screen and on to a post. It checks the unread
 * badge on the category row, the comment and like pages of the news screen, the backend read flag
 * and the activity a comment row starts. Robolectric only records activities started by clicks, so
 * each next screen is built by hand from the intent that shadowOf reports.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.doumao.AnchorSteps;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.Session.row;
import static com.ralrinia.doumao.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 62: an anchor's notifications of comments and likes on their posts (a new comment included), from the message centre. */
@RunWith(RobolectricTestRunner.class)
public class CommunityNewsTest {

    @Test
    public void commentsAndLikesOnMyPosts() throws Exception {
        Backend b = Session.signIn("20001");
        // another viewer comments on the anchor's post
        assertEquals(1, AnchorSteps.call("10601", "Moments/releaseComment", "momentsId", "902", "commentDetail", "唱得真好").getInt("status"));
        MsgActivity centre = Robolectric.buildActivity(MsgActivity.class).setup().get();
        until(() -> row(centre.getWindow().getDecorView(), "社区消息") != null);
        View category = row(centre.getWindow().getDecorView(), "社区消息");
        // The badge must read 3 with the new comment counted.
        assertEquals("3", ((TextView) category.findViewById(R.id.stv_num)).getText().toString());
        category.performClick();
        // getNextStartedActivity removes the recorded intent, so the later check on the news
        // screen sees only what that screen starts.
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(CommunityNewsAct.class.getName(), next.getComponent().getClassName());

        CommunityNewsAct act = Robolectric.buildActivity(CommunityNewsAct.class, next).setup().get();
        View root = act.getWindow().getDecorView();
        // Waits for an existing comment and the one just posted, proving the list was loaded after
        // the new comment was stored.
        until(() -> row(root, "拍得真好看") != null && row(root, "唱得真好") != null);
        View comment = row(root, "拍得真好看");
        assertTrue(Session.exact(comment, "小猫") != null);
        assertTrue(((TextView) comment.findViewById(R.id.tv_time)).getText().toString().startsWith("回复了你的贴子"));
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        until(() -> row(root, "点赞了你的贴子  2024-05-04 12:30") != null);
        assertTrue(Session.exact(row(root, "点赞了你的贴子  2024-05-04 12:30"), "小狗") != null);
        // Once the lists are shown, the backend message from 10601 must carry isRead 1. find
        // returns the first matching row.
        assertEquals(1, b.find("momentsMessages", "fromUserId", "10601").getInt("isRead"));

        // The comment row found on page 0 is still attached, and tapping it must start ArticleAct
        // for the post.
        comment.performClick();
        Intent post = shadowOf(act).getNextStartedActivity();
        assertEquals(ArticleAct.class.getName(), post.getComponent().getClassName());
    }
}
