/*
 * Covers the community publish screen for anchor 20001: a picture moment with a topic, a video
 * moment, and an empty post that is refused. openPublish clicks the community tab's publish
 * button, picks an entry in the chooser dialog, and then builds PushCommunityAct from the intent
 * that MainAct started. pick answers the media picker with a temporary file, and file makes those
 * files. Each test checks the moments table in the Backend and, for the picture moment, the feed
 * and My moments lists too. The tall window qualifier gives the lists room to lay out several rows
 * at once.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.calmedex.common.LoadDialog;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 97 and 98: an anchor publishes a moment (text, a picture, a topic); it heads the feed and My moments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PublishTest {

    /**
     * The shared backend, read to check the stored moments.
     */
    private Backend b;

    @Before
    public void setUp() {
        b = Session.backend();
    }

    /** The publish screen the anchor opens from the community tab's publish button. */
    private PushCommunityAct openPublish(MainAct main, int entry) {
        View push = main.findViewById(R.id.btn_push);
        // The publish button has to be visible for this anchor before it can be clicked.
        assertEquals(View.VISIBLE, push.getVisibility());
        push.performClick();
        // The newest dialog is the entry chooser; entry is the id of its text or video option.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // The activity is built from the intent MainAct actually started, so whatever extras the
        // chooser set come with it.
        return Robolectric.buildActivity(PushCommunityAct.class, Session.started(PushCommunityAct.class)).setup().get();
    }

    private static View publishButton(PushCommunityAct act) {
        // Finds the action bar view whose text is exactly "发布".
        return Session.exact(act.findViewById(R.id.action), "发布");
    }

    @Test
    public void publishPictureWithTopic() throws Exception {
        // community signs in the given user and returns the main screen on its community tab.
        MainAct main = CommunityTest.community("20001");
        PushCommunityAct act = openPublish(main, R.id.ll_txt);
        ((EditText) act.findViewById(R.id.et_txt)).setText("新歌练好了");
        ((ViewGroup) act.findViewById(R.id.cv)).getChildAt(0).performClick();   // the add tile
        // The picture goes in as a PNG through the picker result.
        pick(act, file("cover", ".png"), "image/png");
        act.findViewById(R.id.ll_add_tag).performClick();
        View topics = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The topic list fills asynchronously, so the test waits for the row before clicking it.
        Session.until(() -> Session.exact(topics, "唱歌打卡") != null);
        Session.row(topics, "唱歌打卡").findViewById(R.id.ll_item).performClick();
        // The chosen topic appears among the tags with a leading "#".
        assertTrue(Session.find(act.findViewById(R.id.fl_tags), "#唱歌打卡") != null);
        publishButton(act).performClick();
        // The screen finishes once the moment is saved, and that ends the wait.
        Session.until(act::isFinishing);
        JSONObject m = b.find("moments", "momentsDetail", "新歌练好了");
        // topicIds holds the chosen topic's id as a JSON array of strings.
        assertEquals("[\"3\"]", m.getJSONArray("topicIds").toString());
        // An image URL on the backend's own host under /files/ shows the picture was uploaded
        // before the moment was saved.
        assertTrue(m.getJSONArray("momentsImg").getString(0).startsWith(b.host() + "/files/"));
        // the feed, refreshed, starts with it
        View feed = CommunityTest.tab(main, 0);
        ((SmartRefreshLayout) feed.findViewById(R.id.srl)).autoRefresh();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // The refresh is asynchronous; the new moment must be the first row, not just somewhere in
        // the list.
        Session.until(() -> list.getChildCount() > 0 && Session.find(list.getChildAt(0), "新歌练好了") != null);
        // Job 98: and so does My moments
        MyMomentsAct mine = Robolectric.buildActivity(MyMomentsAct.class).setup().get();
        RecyclerView own = mine.findViewById(R.id.recyclerView);
        // At least two rows are required, because the anchor's older moment should also be listed
        // below the new one.
        Session.until(() -> own.getChildCount() > 1 && Session.find(own.getChildAt(0), "新歌练好了") != null);
        assertTrue(Session.find(own, "晚上八点直播唱歌") != null);
        // A moment by another user must not appear among this anchor's own moments.
        assertTrue(Session.find(own, "今天的新裙子好看吗") == null);   // someone else's
    }

    @Test
    public void publishVideo() throws Exception {
        MainAct main = CommunityTest.community("20001");
        PushCommunityAct act = openPublish(main, R.id.ll_video);
        ((EditText) act.findViewById(R.id.et_txt)).setText("新视频");
        ((ViewGroup) act.findViewById(R.id.cv)).getChildAt(0).performClick();
        File video = file("clip", ".mp4");
        // The frame registered at time 1 for this path means a frame lookup on the clip returns an
        // 8x8 bitmap instead of nothing.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1,
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        pick(act, video, "video/mp4");
        publishButton(act).performClick();
        // Unlike the picture case, the screen closes at once on publish, so there is no wait here.
        assertTrue(act.isFinishing());   // the upload goes on in the background
        // The row appears only after the background upload finishes.
        Session.until(() -> b.find("moments", "momentsDetail", "新视频") != null);
        JSONObject m = b.find("moments", "momentsDetail", "新视频");
        // The video entry stores momentsType "2" and a videoUrl ending in the clip's extension.
        assertEquals("2", m.getString("momentsType"));
        assertTrue(m.getString("videoUrl").endsWith(".mp4"));
    }

    @Test
    public void emptyTextAndNoMediaIsRefused() {
        MainAct main = CommunityTest.community("20001");
        PushCommunityAct act = openPublish(main, R.id.ll_txt);
        // The row count before the tap, to show afterwards that nothing was added.
        int before = b.table("moments").length();
        publishButton(act).performClick();
        // Running the pending main-thread work lets any posted reaction to the tap happen before
        // the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(act.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadDialog);   // no upload or request started
        assertEquals(before, b.table("moments").length());
    }

    /**
     * A temporary file with four bytes; only its existence and non-empty content matter.
     */
    private static File file(String name, String ext) throws Exception {
        File f = File.createTempFile(name, ext);
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return f;
    }

    private static void pick(Activity act, File file, String mime) {
        // The add tile must have started the picker; otherwise there is no request to answer.
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        LocalMedia m = new LocalMedia();
        // Path, real path and compress path all point at the same file, so the screen finds the
        // file whichever path it reads.
        m.setPath(file.getPath());
        m.setRealPath(file.getPath());
        m.setCompressPath(file.getPath());
        // The MIME type given here is the only thing that differs between the picture and video
        // calls.
        m.setMimeType(mime);
        List<LocalMedia> list = new ArrayList<>();
        list.add(m);
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
    }
}
