package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.SocialSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.ralrinia.doumao.SocialSteps.row;
import static com.ralrinia.doumao.SocialSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 62: an anchor's notifications of comments and likes on their posts, reached from the message centre. */
@RunWith(RobolectricTestRunner.class)
public class CommunityNewsTest {

    @Test
    public void commentsAndLikesOnMyPosts() throws Exception {
        Backend b = SocialSteps.signedIn("20001");
        MsgActivity centre = Robolectric.buildActivity(MsgActivity.class).setup().get();
        waitFor(() -> row(centre.getWindow().getDecorView(), "社区消息") != null);
        View category = row(centre.getWindow().getDecorView(), "社区消息");
        assertEquals("2", ((TextView) category.findViewById(R.id.stv_num)).getText().toString());
        category.performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(CommunityNewsAct.class.getName(), next.getComponent().getClassName());

        CommunityNewsAct act = Robolectric.buildActivity(CommunityNewsAct.class, next).setup().get();
        View root = act.getWindow().getDecorView();
        waitFor(() -> row(root, "拍得真好看") != null);
        View comment = row(root, "拍得真好看");
        assertTrue(SocialSteps.shows(comment, "小猫"));
        assertTrue(((TextView) comment.findViewById(R.id.tv_time)).getText().toString().startsWith("回复了你的贴子"));
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> row(root, "小狗") != null);
        assertTrue(((TextView) row(root, "小狗").findViewById(R.id.tv_time)).getText().toString().startsWith("点赞了你的贴子"));
        assertEquals(1, b.find("momentsMessages", "fromUserId", "10601").getInt("isRead"));

        comment.performClick();
        Intent post = shadowOf(act).getNextStartedActivity();
        assertEquals(ArticleAct.class.getName(), post.getComponent().getClassName());
    }
}
