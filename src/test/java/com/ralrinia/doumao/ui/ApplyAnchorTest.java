/*
 * Drives the anchor application flow under Robolectric against an in-memory backend, signed in as
 * user 10001. Each test reaches the next screen through tapApply, which clicks the apply entry on
 * the mine fragment and returns the intent it starts. The main test fills the text fields, feeds
 * four photos through pickPhoto, confirms the address dialog and the agreement, submits, and then
 * checks both the stored row and the review screen. The other two tests cover the validation
 * toasts and re-applying from a refused record.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.AnchorSteps;
import com.ralrinia.doumao.ui.fragment.MineFrag;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import backend.Backend;

import static com.ralrinia.doumao.AnchorSteps.host;
import static com.ralrinia.doumao.Session.shows;
import static com.ralrinia.doumao.Session.until;
import static com.ralrinia.doumao.Session.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 48: a viewer applies to become an anchor (photos, address, agreement) and then sees the review state. */
@RunWith(RobolectricTestRunner.class)
public class ApplyAnchorTest {
    /**
     * Backend of the signed-in session. pickPhoto and the assertions read the tables the app
     * writes through it.
     */
    private Backend b;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts signed in as 10001.
        b = AnchorSteps.signIn("10001");
    }

    /** Taps 申请主播 on the mine tab and returns the screen it opens. */
    private Intent tapApply() {
        MineFrag mine = host(MineFrag.getInstance());
        // The entry appears only after the fragment has loaded, so the click waits for it.
        until(() -> shows(mine.getView(), "申请主播"));
        ShadowActivity host = shadowOf(mine.getActivity());
        while (host.getNextStartedActivity() != null) host.getNextStartedActivity(); // screens opened earlier
        mine.getView().findViewById(R.id.iv_apply).performClick();
        // The next screen may start after a callback rather than on the click itself. This polls
        // with peek, which leaves the intent queued for the return below.
        until(() -> host.peekNextStartedActivity() != null);
        return host.getNextStartedActivity();
    }

    /**
     * Asserts that a user with no stored application is routed to the form, then builds the form
     * through setup so its views are bound.
     */
    private ApplyAnchorAct openForm() {
        Intent next = tapApply();
        assertEquals(ApplyAnchorAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ApplyAnchorAct.class, next).setup().get();
    }

    /**
     * Each pick must end with exactly one more row in the uploads table. That row is how the test
     * knows the chosen photo was sent.
     */
    private void pickPhoto(ApplyAnchorAct act, int viewId, File photo) throws InterruptedException {
        int before = b.table("uploads").length();
        Thread.sleep(850); // the picker ignores taps less than 800 ms (wall clock) apart
        act.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult asked;
        // The click may start other screens for result first; the loop discards them until it
        // finds the picture library's own activity.
        do asked = shadowOf(act).getNextStartedActivityForResult();
        while (!asked.intent.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        LocalMedia media = new LocalMedia();
        // Only the compress path is set, so the upload reads the file from that path; the file
        // holds three bytes.
        media.setCompressPath(photo.getPath());
        // The result is answered against the same intent, so the activity's result handler sees
        // the picker's request.
        shadowOf(act).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
        until(() -> b.table("uploads").length() == before + 1);
    }

    /**
     * Fills the five text fields that the submit check tests before it looks at the photos.
     */
    private void fill(ApplyAnchorAct act) {
        ((EditText) act.findViewById(R.id.et_name)).setText("张三");
        ((EditText) act.findViewById(R.id.et_phone)).setText("13800000009");
        ((EditText) act.findViewById(R.id.et_card)).setText("6222000011112222");
        ((EditText) act.findViewById(R.id.et_bank)).setText("杭州支行");
        ((EditText) act.findViewById(R.id.et_id)).setText("330100199001011234");
    }

    @Test
    public void viewerAppliesThenSeesItUnderReview() throws Exception {
        ApplyAnchorAct act = openForm();
        fill(act);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Picks the four image views in order. Each pick waits for its upload, so all four are
        // sent before the address step.
        for (int id : new int[]{R.id.iv_zheng, R.id.iv_bei, R.id.iv_id, R.id.iv_cad_pic}) pickPhoto(act, id, photo);
        act.findViewById(R.id.tv_address).performClick();
        // Accepting the dialog with its default selection yields 浙江 杭州, which the next wait looks
        // for.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> shows(act.getWindow().getDecorView(), "浙江  杭州"));
        ((CheckBox) act.findViewById(R.id.cb)).setChecked(true);
        act.findViewById(R.id.tv_submit).performClick();
        // The activity finishing is the test's sign that the application was sent.
        until(act::isFinishing);

        JSONObject apply = b.find("anchorApplies", "userId", "10001");
        // Status 1 is the state the review screen shows as 等待管理员审核中, which is checked below.
        assertEquals(1, apply.getInt("applyStatus"));
        assertEquals("张三", apply.getString("userRealName"));
        assertEquals("杭州", apply.getString("userCity"));
        assertTrue(apply.getString("userZhengImgUrl").contains("/files/"));

        // With an application stored, the same tap opens AuditStatusAct instead of the form.
        Intent next = tapApply();
        assertEquals(AuditStatusAct.class.getName(), next.getComponent().getClassName());
        AuditStatusAct audit = Robolectric.buildActivity(AuditStatusAct.class, next).setup().get();
        assertTrue(shows(audit.getWindow().getDecorView(), "等待管理员审核中"));
    }

    @Test
    public void missingPhotoIsAskedForAndNothingIsSent() {
        ApplyAnchorAct act = openForm();
        // The empty form fails first on the name. After the text fields are filled, it fails on
        // the first missing photo, the bank card one.
        act.findViewById(R.id.tv_submit).performClick();
        untilToast("姓名不能为空！");
        fill(act);
        act.findViewById(R.id.tv_submit).performClick();
        untilToast("银行卡照片不能为空！");
        // An empty table means neither of the rejected submits reached the server.
        assertEquals(0, b.table("anchorApplies").length());
    }

    /** A refused applicant who had said 无经验 re-applies unchanged: the form shows 无经验 and the server keeps it. */
    @Test
    public void reapplyKeepsNoExperience() throws Exception {
        String img = b.host() + "/files/p.jpg";
        // Status 3 with a failReason is a refused application; hasExper 2 is the value the form
        // shows as 无经验.
        b.table("anchorApplies").put(new JSONObject().put("userId", "10001").put("applyStatus", 3).put("failReason", "照片不清晰")
                .put("userRealName", "张三").put("hasExper", "2").put("userRealPhone", "13800000009").put("userCardNum", "6222000011112222")
                .put("userCardKai", "杭州支行").put("userNumber", "330100199001011234").put("userZhengImgUrl", img).put("userFanImgUrl", img)
                .put("userHandImgUrl", img).put("familyBankImg", img).put("userCity", "杭州").put("userProv", "浙江"));
        Intent next = tapApply();
        assertEquals(AuditStatusAct.class.getName(), next.getComponent().getClassName());
        AuditStatusAct audit = Robolectric.buildActivity(AuditStatusAct.class, next).setup().get();
        assertTrue(shows(audit.getWindow().getDecorView(), "审核失败"));
        // The audit screen's button leads back to the form, prefilled from the stored row.
        audit.findViewById(R.id.stv_submit).performClick();
        next = shadowOf(audit).getNextStartedActivity();
        assertEquals(ApplyAnchorAct.class.getName(), next.getComponent().getClassName());
        ApplyAnchorAct act = Robolectric.buildActivity(ApplyAnchorAct.class, next).setup().get();
        assertEquals("无经验", ((TextView) act.findViewById(R.id.tv_experience)).getText().toString());
        ((CheckBox) act.findViewById(R.id.cb)).setChecked(true);
        act.findViewById(R.id.tv_submit).performClick();
        until(act::isFinishing);
        JSONObject apply = b.find("anchorApplies", "userId", "10001");
        assertEquals(1, apply.getInt("applyStatus"));
        // The resubmitted row returns to status 1 and keeps hasExper as 2.
        assertEquals("2", apply.getString("hasExper"));
    }
}
