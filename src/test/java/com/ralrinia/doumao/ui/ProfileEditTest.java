/*
 * Drives the profile edit screen for the seeded user 10001 and checks what reaches the in-process
 * Backend. setUp signs in, loads the main screen and builds UserEditAct, which each test starts
 * from. The nickname tests go through nickEditor, which opens ModifyInfoAct from the nickname row,
 * types the text and taps the action bar's first right-hand item. The avatar test answers the
 * picker request itself with a temporary image. Saving is asynchronous, so the outcome is awaited
 * with until on the backend's user row rather than read at once.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.calmedex.widget.ActionBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 65: edit the nickname (an empty one is refused) and the avatar (uploaded, then saved). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * The backend that signIn returns, read directly to see what the screen saved.
     */
    private Backend b;
    private UserEditAct edit;

    @Before
    public void setUp() {
        b = signIn("10001");
        mainLoaded();
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before any test clicks.
        edit = Robolectric.buildActivity(UserEditAct.class).setup().get();
    }

    /**
     * Clicking the nickname row must start ModifyInfoAct, or open has nothing to return; the
     * editor is returned so a caller can inspect it after saving.
     */
    private ModifyInfoAct nickEditor(String text) {
        edit.findViewById(R.id.ll_nick).performClick();
        ModifyInfoAct m = open(ModifyInfoAct.class);
        EditText et = m.findViewById(R.id.et_text);
        et.setText(text);
        ((ActionBar) m.findViewById(R.id.action_bar)).getRightView().getChildAt(0).performClick();
        return m;
    }

    @Test
    public void nicknameIsSaved() {
        // The seeded name is checked first, so a passing wait below proves a change and not the
        // starting value.
        assertEquals("小猫", text(edit.getWindow().getDecorView(), R.id.tv_nick));
        nickEditor("大猫");
        until(() -> "大猫".equals(b.find("users", "userId", "10001").optString("userName")));
    }

    @Test
    public void emptyNicknameIsRefused() {
        nickEditor("");
        // The refusal is seen as a toast; the backend row is then read to confirm that nothing was
        // written.
        untilToast("昵称不能为空！");
        assertEquals("小猫", b.find("users", "userId", "10001").optString("userName"));
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        edit.findViewById(R.id.ll_avatar).performClick();
        // The avatar click must have started the picker for a result; its intent is kept so the
        // reply is matched to that request.
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        // A small non-empty temporary file gives the upload real bytes to send.
        File img = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        // Only the compress path is set, so this test depends on the avatar flow reading that
        // path.
        media.setCompressPath(img.getPath());
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // putIntentResult packs the list into the Intent that the picker would return with
        // RESULT_OK.
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        until(() -> b.find("users", "userId", "10001").optString("userImg").contains("/files/"));
    }
}
