/*
 * Exercises the report screen for user 10001. ReportUserAct is built from the target id and a type
 * passed as extras. One test picks a reason tag, writes a description and a contact, adds two
 * screenshots through a picker result and submits. It then reads the saved report from the
 * backend's reports table. The other submits a short description and expects the screen to stay
 * open with nothing stored.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 99: report a post with a reason, a description, a contact and screenshots. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * The backend, read to check the reports table.
     */
    private Backend b;

    @Before
    public void setUp() {
        b = Session.backend();
        Session.signIn("10001");
    }

    /**
     * The extras are named "uid" and "type"; type 1 with id 901 produces a report of kind
     * "moment".
     */
    private static ReportUserAct open(String id, int type) {
        return Robolectric.buildActivity(ReportUserAct.class,
                new Intent().putExtra("uid", id).putExtra("type", type)).setup().get();
    }

    @Test
    public void reportPostWithScreenshots() throws Exception {
        ReportUserAct act = open("901", 1);
        // The reason tag is matched by its exact text; it is stored as reportReason "2".
        Session.exact(act.findViewById(R.id.fl_tags), "淫秽色情").performClick();
        ((EditText) act.findViewById(R.id.et_text)).setText("这条动态的图片不合适，请处理");
        ((EditText) act.findViewById(R.id.et_tel)).setText("13800000001");
        ((ViewGroup) act.findViewById(R.id.cv)).getChildAt(0).performClick();   // the add tile
        // The add tile must have started the picker, whose request is answered below.
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        List<LocalMedia> shots = new ArrayList<>();
        // Two temporary PNG files, each set as both the path and the compress path.
        for (String n : new String[]{"shot1", "shot2"}) {
            File f = File.createTempFile(n, ".png");
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setCompressPath(f.getPath());
            shots.add(m);
        }
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(shots));
        act.findViewById(R.id.tv_submit).performClick();
        // The screen finishing marks the report as sent.
        Session.until(act::isFinishing);
        // The report is read as the table's first row, so the table holds no other report in this
        // setup.
        JSONObject r = b.table("reports").getJSONObject(0);
        assertEquals("moment", r.getString("kind"));
        // The target is the id passed as "uid".
        assertEquals("901", r.getString("target"));
        assertEquals("2", r.getString("reportReason"));
        // The screenshot URLs are joined with "|", which split needs escaped because it takes a
        // regular expression.
        String[] imgs = r.getString("reportImg").split("\\|");
        assertEquals(2, imgs.length);
        // The screenshots were uploaded to the backend's host under /files/ before the report was
        // saved.
        assertTrue(imgs[1].startsWith(b.host() + "/files/"));
    }

    @Test
    public void shortDescriptionIsNotSent() {
        // Type 0 with user 20001 as the target.
        ReportUserAct act = open("20001", 0);
        ((EditText) act.findViewById(R.id.et_text)).setText("太短了");
        ((EditText) act.findViewById(R.id.et_tel)).setText("13800000001");
        // The three-character description is what this test expects to be refused.
        act.findViewById(R.id.tv_submit).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();   // the check is made before any request
        assertFalse(act.isFinishing());
        // No report row is written.
        assertEquals(0, b.table("reports").length());
    }
}
