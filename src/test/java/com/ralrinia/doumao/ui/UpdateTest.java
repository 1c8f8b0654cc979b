/*
 * Tests of the checks MainAct runs at start against the backend, covering the version check and
 * the sensitive word list. Releases, files and word lists are seeded into backend tables before
 * MainAct is built, and dialogs are found by title. The preference keys updataVersion, isHui and
 * sensitiveVersion show what the checks stored. removeDownloads deletes what the forced update and
 * the word list saved to disk.
 */
package com.ralrinia.doumao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;
import com.ralrinia.doumao.common.Sensitive;

import org.calmedex.common.FileAccessor;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

import static com.ralrinia.doumao.ui.MainActTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3 of the start path: the update check MainAct makes (Index/version), the forced update, the word list. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Backend b;

    @Before
    public void setUp() {
        Session.signIn("10001");
        // The test reads the shared Backend through Backend.get after signIn.
        b = Backend.get();
    }

    /**
     * Removes what the downloads saved in FileAccessor's folder (on the external storage Session mounts; unmounted,
     * it would be "null/Doumao/file", relative to the working directory).
     */
    @After
    public void removeDownloads() {
        // Deletes the two download names, then walks at most three folders upward, stopping if a
        // parent is null. A delete on a folder that still holds files fails, so only emptied
        // folders are removed.
        File dir = new File(FileAccessor.IMESSAGE_FILE);
        for (String name : new String[]{"doumao3.apk", "sensitive2.txt"}) new File(dir, name).delete();
        for (int i = 0; i < 3 && dir != null; i++, dir = dir.getParentFile()) dir.delete(); // only if empty
    }

    /** Publishes a release (the installed app is versionCode 1) with its APK bytes. */
    private void publishRelease(int code, boolean forced, String apk) throws Exception {
        // The file row holds the APK text under its name, and the release points at it by that
        // name. For example, code 3 gives doumao-3.apk, and forced is stored as 1 or 0.
        b.table("files").put(new JSONObject().put("name", "doumao-" + code + ".apk").put("text", apk));
        b.table("releases").put(new JSONObject().put("versionCode", code).put("forced", forced ? 1 : 0)
                .put("content", "修复问题").put("file", "doumao-" + code + ".apk"));
    }

    @Test
    public void newerReleaseShowsUpdateDialogUntilSkipped() throws Exception {
        publishRelease(2, false, "apk 2");
        Robolectric.buildActivity(MainAct.class).setup();
        Session.until(() -> dialog("更新提示") != null);
        Dialog d = dialog("更新提示");
        assertEquals("修复问题", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        // An optional update's dialog can be cancelled. tv_quit stores the skipped version code
        // under updataVersion.
        assertTrue(shadowOf(d).isCancelable());
        d.findViewById(R.id.tv_quit).performClick();
        assertEquals(2, SPUtils.getInstance().getInt("updataVersion"));
        // the skipped release is not offered again at the next start
        SPUtils.getInstance().remove("isHui");
        Robolectric.buildActivity(MainAct.class).setup();
        Session.until(() -> SPUtils.getInstance().contains("isHui"));
        assertNull(dialog("更新提示"));
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndInstallsIt() throws Exception {
        publishRelease(3, true, "apk 3 bytes");
        File apk = new File(FileAccessor.IMESSAGE_FILE, "doumao3.apk");
        apk.delete(); // a fresh install has no earlier download
        // Allowing package installs lets the flow start the install intent once the download ends.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Robolectric.buildActivity(MainAct.class).setup();
        Session.until(() -> dialog("更新提示") != null);
        Dialog d = dialog("更新提示");
        assertFalse(shadowOf(d).isCancelable());
        // The forced dialog's single button starts the download behind a progress dialog that
        // cannot be cancelled.
        d.findViewById(R.id.tv_single_ok).performClick();
        Dialog progress = dialog("更新中");
        assertFalse(shadowOf(progress).isCancelable());
        ShadowLooper.idleMainLooper();
        assertTrue(progress.getWindow().getDecorView().getWidth() > 0); // the floating window as laid out has a width
        Intent[] install = new Intent[1];
        // Drains every activity started so far and keeps the last ACTION_VIEW intent, ignoring the
        // others. The wait ends once one has been seen.
        Session.until(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        });
        // The download is saved as doumao3.apk, without a hyphen, with the published bytes. The
        // install intent uses the package-archive type and points at that file, and the progress
        // dialog is gone.
        assertEquals("apk 3 bytes", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith("/doumao3.apk"));
        assertNull(dialog("更新中"));
    }

    @Test
    public void currentAppShowsNoUpdateDialog() {
        Robolectric.buildActivity(MainAct.class).setup();
        // With no newer release, the check finishes, shown by isHui being set, without an update
        // dialog.
        Session.until(() -> SPUtils.getInstance().contains("isHui"));
        assertNull(dialog("更新提示"));
    }

    @Test
    public void downloadedWordListIsUsed() throws Exception {
        // Before the download, the word is not masked. After list version 2 is fetched, its
        // three-character entry becomes three asterisks, and the version is stored under
        // sensitiveVersion.
        assertEquals("说下载词", Sensitive.filter("说下载词"));
        b.table("files").put(new JSONObject().put("name", "words-2.txt").put("text", "下载词\n"));
        b.table("wordLists").put(new JSONObject().put("version", "2").put("file", "words-2.txt"));
        Robolectric.buildActivity(MainAct.class).setup();
        Session.until(() -> "说***".equals(Sensitive.filter("说下载词")));
        assertEquals("2", SPUtils.getInstance().getString("sensitiveVersion"));
    }
}
