/*
 * Covers five family flows: the leader's family and rebate screens, the web application page and
 * its upload bridge, the native application from upload through review status to withdrawal,
 * family search, and approving a join request. Each next screen is built with open() from the
 * intent the previous screen recorded. pick() fakes a picture choice by answering the picker's
 * result intent with a small temp file. PickerClock clears the library's double-tap guard before
 * each picker opens. uploaded() reads the form's private URL fields by reflection to learn when
 * background uploads are done. Checks combine visible texts with the rows held in the backend
 * tables.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.common.AndroidInterface;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 89–92: my family as leader, the H5 application, the native application cycle, the leader's review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FamilyTest {

    private Backend b;

    @Before
    public void setUp() {
        b = Session.backend();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests have been issued on return.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Job 89: the leader's family header, rebate total, rebates by day and by member. */
    @Test
    public void leaderSeesFamilyAndRebates() {
        Session.signIn("30001");
        FamilyAct act = open(FamilyAct.class, new Intent().putExtra("fId", "101"));
        View root = act.getWindow().getDecorView();
        Session.until(() -> Session.find(root, "喵星家族") != null);
        // The family starts with 2 members. leaderApprovesJoinRequest sees this grow to 3 after an
        // approval.
        assertEquals("2", ((android.widget.TextView) act.findViewById(R.id.tv_a_count)).getText().toString());
        Session.until(() -> Session.exact(root, "喵星主播") != null && Session.exact(root, "喵星族长") != null);   // members
        act.findViewById(R.id.stv_profit).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        FamilyProfitAct profit = open(FamilyProfitAct.class, next);
        View pRoot = profit.getWindow().getDecorView();
        Session.until(() -> Session.find(pRoot, "+80猫粮") != null);
        // The rebate total of 200 loads apart from the list, so it is polled on its own.
        Session.until(() -> "200".equals(((android.widget.TextView) profit.findViewById(R.id.tv_money)).getText().toString()));
        View row = Session.find(pRoot, "+80猫粮");
        ((View) row.getParent()).findViewById(R.id.cl_content).performClick();
        FamilyProfitByTimeAct day = open(FamilyProfitByTimeAct.class, shadowOf(profit).getNextStartedActivity());
        View dRoot = day.getWindow().getDecorView();
        Session.until(() -> Session.find(dRoot, "喵星主播(ID:30002)") != null);
        assertTrue(Session.find(dRoot, "喵星族长(ID:30001)") != null);
    }

    /** Job 90: a user who leads no family gets the H5 application; its upload bridge picks a picture and hands back its URL. */
    @Test
    public void h5ApplicationUploadsAPicture() throws Exception {
        Session.signIn("10001");
        // The page URL must carry this key as its appKey query parameter.
        String key = com.ralrinia.doumao.Api.appKey;
        AgentWebActivity act = open(AgentWebActivity.class, new Intent().putExtra("url", Api.Web.applyFamily));
        WebView web = webView(act.findViewById(R.id.ll_content));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("api1_0_0/Web/applyFamily?appKey=" + key));
        // lastClickTime is static, so an open from an earlier test in the same JVM could make this
        // one look like a double tap.
        PickerClock.reset();
        ((AndroidInterface) shadowOf(web).getJavascriptInterface("obj")).androidUpload("familyImg");
        pick(act, picture("logo"));
        // After the upload, the activity calls setAndroidReturn with the field name and a URL
        // under the backend's /files/. Escaped slashes are unescaped before the comparison.
        Session.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).replace("\\/", "/").startsWith("setAndroidReturn(\"familyImg\",\"" + b.host() + "/files/"));
    }

    /** Job 91: the native application — create a family with its pictures, see it wait for review, withdraw it. */
    @Test
    public void createApplicationWaitsAndIsWithdrawn() throws Exception {
        Session.signIn("10001");
        FamilyHomeAct home = open(FamilyHomeAct.class, new Intent());
        home.findViewById(R.id.iv_create).performClick();
        ApplyFamilyAct apply = open(ApplyFamilyAct.class, shadowOf(home).getNextStartedActivity());
        // Four spinner entries mean the bank list has arrived, so the form is ready before
        // pictures are picked.
        Session.until(() -> ((Spinner) apply.findViewById(R.id.spinner_bank)).getCount() == 4);
        // Each of the six picture views opens its own picker, and each is answered at once with a
        // distinct temp file.
        for (int id : new int[]{R.id.iv_cad_pic, R.id.iv_img, R.id.iv_zheng, R.id.iv_bei, R.id.iv_id, R.id.iv_yyzz}) {
            PickerClock.reset();   // the picker ignores a second tap within 800 ms
            apply.findViewById(id).performClick();
            pick(apply, picture("p" + id));
        }
        apply.findViewById(R.id.rb_yyzz_yes).performClick();   // has a business licence: its picture is sent
        type(apply, R.id.et_name, "猫咪家族");
        type(apply, R.id.et_pai_name, "猫咪");
        type(apply, R.id.et_num, "3");
        type(apply, R.id.et_f_name, "张三");
        type(apply, R.id.et_phone, "13800000001");
        type(apply, R.id.et_card, "6222000011112222");
        type(apply, R.id.et_bank, "杭州支行");
        type(apply, R.id.et_id, "330100200001010011");
        // The six names are the form's URL fields, one per picture. Polling is needed because the
        // uploads finish in the background.
        Session.until(() -> uploaded(apply, "urlCard", "urlImg", "urlZ", "urlB", "urlId", "urlYyzz"));
        while (shadowOf(apply).getNextStartedActivity() != null) ;   // the pickers opened so far
        apply.findViewById(R.id.btn_submit).performClick();
        Session.until(() -> shadowOf(apply).peekNextStartedActivity() != null);
        // Reads row 0, so this assumes familyCreates holds no rows before the submit.
        JSONObject created = b.table("familyCreates").getJSONObject(0);
        assertEquals("猫咪家族", created.getString("familyName"));
        // The license URL is present because rb_yyzz_yes was chosen above.
        assertTrue(created.getString("license").startsWith(b.host() + "/files/"));
        AuditStatusAct status = open(AuditStatusAct.class, shadowOf(apply).getNextStartedActivity());
        View root = status.getWindow().getDecorView();
        assertTrue(Session.find(root, "等待管理员审核中") != null);
        Session.find(root, "撤销申请").performClick();
        Session.until(status::isFinishing);
        // created is read again after the withdrawal. It passes only if the backend updates that
        // same row, and withdrawal sets its status to 4.
        assertEquals(4, created.getInt("status"));
    }

    /** Job 91: family search by name; a search with no result shows an empty list. */
    @Test
    public void searchFamilies() {
        Session.signIn("10001");
        FamilyHomeAct home = open(FamilyHomeAct.class, new Intent());
        home.findViewById(R.id.iv_apply).performClick();
        FamilyListAct list = open(FamilyListAct.class, shadowOf(home).getNextStartedActivity());
        View root = list.getWindow().getDecorView();
        Session.until(() -> Session.find(root, "喵星家族") != null && Session.find(root, "星河家族") != null);
        EditText et = list.findViewById(R.id.et_txt);
        et.setText("星河");
        // Fires the keyboard's search action, which is what runs the query, since setText alone
        // does not.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Session.until(() -> Session.find(root, "喵星家族") == null);
        assertTrue(Session.find(root, "星河族长") != null);
        et.setText("没有这个家族");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match removes the last listed family, leaving the list empty.
        Session.until(() -> Session.find(root, "星河家族") == null);
    }

    /** Job 92: the leader approves a join request; the applicant becomes a member. */
    @Test
    public void leaderApprovesJoinRequest() throws Exception {
        Session.signIn("30001");
        FamilyAuditAct act = open(FamilyAuditAct.class, new Intent().putExtra("fId", "101"));
        View root = act.getWindow().getDecorView();
        Session.until(() -> Session.find(root, "想入家族的小白") != null);
        // The request row is the parent of its 申请加入 label.
        View row = (View) Session.find(root, "申请加入").getParent();
        row.findViewById(R.id.stv_agree).performClick();
        Session.until(() -> Session.find(root, "已同意申请加入") != null);
        // On the approved row the agree button is gone, so the request cannot be approved twice.
        assertEquals(View.GONE, ((View) Session.find(root, "已同意申请加入").getParent()).findViewById(R.id.stv_agree).getVisibility());
        // The applicant, 30003, now has a familyMembers row with familyId 101.
        assertEquals("101", b.find("familyMembers", "userId", "30003").getString("familyId"));
        FamilyAct family = open(FamilyAct.class, new Intent().putExtra("fId", "101"));
        // The member count goes from 2 to 3.
        Session.until(() -> "3".equals(((TextView) family.findViewById(R.id.tv_a_count)).getText().toString()));
        Session.until(() -> Session.exact(family.getWindow().getDecorView(), "想入家族的小白") != null);   // now a member
    }

    private static File picture(String name) throws Exception {
        // createTempFile adds a unique part to the name, so calls with the same prefix give
        // different files.
        File f = File.createTempFile(name, ".jpg");
        Files.write(f.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        return f;
    }

    /**
     * Depth-first search that returns the first WebView under v, or null if there is none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Answers the picture picker the screen opened with one picture. */
    private static void pick(Activity act, File file) {
        // Removes the picker's recorded request, so each pick() answers the newest open.
        // receiveResult sends the answer back with that request's code.
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        LocalMedia m = new LocalMedia();
        m.setPath(file.getPath());
        m.setRealPath(file.getPath());
        List<LocalMedia> list = new ArrayList<>();
        list.add(m);
        // putIntentResult builds the result intent that PictureSelector's own code reads back into
        // the selected list.
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
    }

    /** Whether the screen holds the URLs of all its uploaded pictures. */
    private static boolean uploaded(Object screen, String... fields) {
        // Any field still null gives false, so polling continues. A misspelt field name throws
        // instead, so the test fails rather than waiting out its time.
        try {
            for (String name : fields) {
                java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
                f.setAccessible(true);
                if (f.get(screen) == null) return false;
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** PictureSelector's guard against double taps (800 ms of wall time between two opens). */
    static final class PickerClock {
        static void reset() {
            try {
                // Setting the static last-click time to 0 makes the next open look far apart from
                // any earlier tap.
                java.lang.reflect.Field f = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
                f.setAccessible(true);
                f.setLong(null, 0L);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
