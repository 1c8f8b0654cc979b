package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.calmedex.widget.MenuLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 93, 94, 98: the community tab with its feeds and topics, one topic, my moments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityTest {

    private Backend b;

    @Before
    public void setUp() {
        b = Session.backend();
    }

    /** The main screen, once it has the user's base info, switched to the community tab (tab 1). */
    static MainAct community(String userId) {
        Session.signIn(userId);
        MainAct act = Session.mainLoaded();
        act.onMenuSel(act.findViewById(R.id.menu), null, 1);
        Session.until(() -> tab(act, 3) != null);
        return act;
    }

    /** The view of feed tab i of the community tab. */
    static View tab(MainAct act, int i) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ralrinia.doumao.ui.fragment.CommunityFrag) {
                Fragment page = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
                return page == null ? null : page.getView();
            }
        }
        return null;
    }

    /** Clicks the entry with that text in the latest dialog (action sheet or alert). */
    static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        Session.exact(d.getWindow().getDecorView(), text).performClick();
    }

    /** Job 93: the feed shows the posts and the topics; like and follow from the feed. */
    @Test
    public void feedLikeAndFollow() throws Exception {
        MainAct act = community("10001");
        View feed = tab(act, 0);
        Session.until(() -> Session.find(feed, "今天的新裙子好看吗") != null);
        Session.until(() -> Session.find(tab(act, 1), "唱歌打卡") != null && Session.find(tab(act, 1), "2条动态") != null);
        View post = Session.row(feed, "今天的新裙子好看吗");
        TextView zan = post.findViewById(R.id.tv_zan_num);
        assertEquals("1", zan.getText().toString());
        zan.performClick();
        Session.until(() -> "2".equals(zan.getText().toString()));
        View focus = post.findViewById(R.id.ic_focus);
        assertEquals(View.VISIBLE, focus.getVisibility());
        focus.performClick();
        Session.until(() -> focus.getVisibility() == View.GONE);
        assertTrue(backend.HomeActions.isFollowing(b, "10001", "30002"));
    }

    /** Job 93: an anchor deletes their own post from the feed. */
    @Test
    public void deleteOwnPostFromFeed() {
        deleteSingingPost(tab(community("20001"), 0));
    }

    /** Anchor 20001 deletes their post 晚上八点直播唱歌 (902) shown under root, through the row's more menu. */
    private void deleteSingingPost(View root) {
        Session.until(() -> Session.find(root, "晚上八点直播唱歌") != null);
        Session.row(root, "晚上八点直播唱歌").findViewById(R.id.iv_more).performClick();
        choose("删除");
        choose("确定");
        Session.until(() -> Session.find(root, "晚上八点直播唱歌") == null);
        assertNull(b.find("moments", "momentsId", "902"));
    }

    /** The topic 唱歌打卡, opened from the topic strip of the community tab. */
    static TopicCommunityAct singingTopic(MainAct act) {
        View topics = tab(act, 1);
        Session.until(() -> Session.exact(topics, "唱歌打卡") != null);
        ((View) Session.exact(topics, "唱歌打卡").getParent().getParent()).performClick();
        return Robolectric.buildActivity(TopicCommunityAct.class, Session.started(TopicCommunityAct.class)).setup().get();
    }

    /** Job 94: a topic of the topic strip opens that topic's posts. */
    @Test
    public void browseOneTopic() {
        View root = singingTopic(community("10001")).getWindow().getDecorView();
        Session.until(() -> Session.find(root, "练歌小视频") != null && Session.find(root, "晚上八点直播唱歌") != null);
        assertNull(Session.find(root, "今天的新裙子好看吗"));
    }

    /** Job 94: following an author on a post's page shows on that author's rows in the topic. */
    @Test
    public void followOnPostPageShowsInTopic() {
        TopicCommunityAct topic = singingTopic(community("10001"));
        View root = topic.getWindow().getDecorView();
        Session.until(() -> Session.find(root, "晚上八点直播唱歌") != null);
        ImageView focus = Session.row(root, "晚上八点直播唱歌").findViewById(R.id.ic_focus);
        assertEquals(R.drawable.ic_com_focus, shadowOf(focus.getDrawable()).getCreatedFromResId());
        Session.row(root, "晚上八点直播唱歌").findViewById(R.id.ll_content).performClick();
        ArticleAct post = Robolectric.buildActivity(ArticleAct.class, Session.started(ArticleAct.class)).setup().get();
        Session.until(() -> Session.find(post.getWindow().getDecorView(), "晚上八点直播唱歌") != null);
        post.findViewById(R.id.ic_focus).performClick();
        Session.until(() -> Session.follows(b, "10001", "20001"));
        Session.until(() -> {
            ImageView shown = Session.row(root, "晚上八点直播唱歌").findViewById(R.id.ic_focus);
            return shadowOf(shown.getDrawable()).getCreatedFromResId() == R.drawable.ic_com_focus_nor;
        });
    }

    /** Job 94: an anchor deletes their own post in a topic; the topic stays open without it. */
    @Test
    public void deleteOwnPostInTopic() {
        TopicCommunityAct topic = singingTopic(community("20001"));
        View root = topic.getWindow().getDecorView();
        deleteSingingPost(root);
        assertFalse(topic.isFinishing());
        assertTrue(Session.find(root, "练歌小视频") != null);
    }
}
