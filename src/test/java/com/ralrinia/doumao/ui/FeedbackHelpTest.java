/*
 * Runs the feedback and customer-service screens under Robolectric against the Backend that
 * Session.signIn returns, then checks the rows that Backend stores. Before each test, setUp signs
 * in user 10001 and keeps the Backend for reading tables. The feedback test goes from tab 3
 * through settings to the opinions screen. It tries an empty submit, fills the fields, hands back
 * a one-item picker result, submits and waits for a row in opinions. The help test opens an
 * article from the customer screen, waits for its view count to be stored, then taps the QQ entry
 * and checks which dialog it raises.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.ui.dialog.OpenQQDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 107 and 108: feedback with a screenshot (text and phone required); help articles and customer-service QQ. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHelpTest {
    /**
     * The signed-in user's Backend, which both tests read to see what the screens stored.
     */
    private Backend b;

    @Before
    public void setUp() {
        b = signIn("10001");
    }

    @Test
    public void feedbackWithScreenshot() throws Exception {
        OpinionsAct act = tapTo(tapTo(tab(3), R.id.iv_setting, SettingAct.class), R.id.iv_opinions, OpinionsAct.class);
        act.findViewById(R.id.btn).performClick();
        // A submit with no text entered must be refused with a toast, so this check runs before
        // the fields are filled.
        untilToast("反馈内容不能为空");
        ((EditText) act.findViewById(R.id.et_txt)).setText("直播卡顿");
        ((EditText) act.findViewById(R.id.et_tel)).setText("13800000001");
        // The screenshot only needs a real file path, so an empty temp file becomes the media's
        // compress path; the stored image URL is later expected to contain /files/.
        File shot = File.createTempFile("shot", ".png");
        LocalMedia m = new LocalMedia();
        m.setCompressPath(shot.getPath());
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        ((android.view.ViewGroup) act.findViewById(R.id.cv)).getChildAt(0).performClick();
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(picked));
        act.findViewById(R.id.btn).performClick();
        until(() -> b.table("opinions").length() == 1);
        assertTrue(b.table("opinions").getJSONObject(0).getString("opitionImgUrls").contains("/files/"));
        // After a successful submit the screen finishes itself.
        until(act::isFinishing);
    }

    /** The view with this id that reacts to taps (rows hold views of the same id). */
    private static View clickable(View v, int id) {
        // Depth-first over the tree. It returns the first view in tree order that has the id and a
        // click listener, or null if there is none. findViewById could instead return a same-id
        // view with no listener.
        if (v.getId() == id && v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = clickable(((android.view.ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void helpArticlesAndQQ() {
        CustomerAct act = tapTo(tab(3), R.id.iv_tel, CustomerAct.class);
        View root = act.getWindow().getDecorView();
        until(() -> find(root, "充值未到账怎么办") != null);
        click(find(root, "充值未到账怎么办"));
        QuestionDetailAct detail = open(QuestionDetailAct.class);
        // Opening the article must raise the seeNum of the row with helpArticleId 11 to "1" in the
        // backend.
        until(() -> "1".equals(b.find("helpArticles", "helpArticleId", "11").optString("seeNum")));
        // The search starts from the customer screen's decor view, because the QQ entry lives
        // there and not in the detail screen just opened.
        clickable(act.getWindow().getDecorView(), R.id.tv_qq).performClick();
        untilDialog("充值客服:800000001");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof OpenQQDialog);
    }
}
