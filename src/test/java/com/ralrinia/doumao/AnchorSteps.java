package com.ralrinia.doumao;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.calmedex.net.AesUtil;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import backend.Backend;

/** The anchor-side tests' set-up: a signed-in user as the start path leaves the app, another client's requests. */
public final class AnchorSteps {

    /** Fresh backend, the user signed in, and the server address set as SplashAct leaves it. */
    public static Backend signIn(String userId) {
        Session.signIn(userId);
        ((App) org.robolectric.RuntimeEnvironment.getApplication()).init(); // the SDKs (IM attachment parser) as after the privacy consent
        try { // the mine tab reads the user's noble title, which start.json's users do not carry
            for (String id : new String[]{"10001", "20001"})
                Backend.get().find("users", "userId", id).put("nobilityInfo", new JSONObject().put("nobilityBaseId", "0"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        com.netease.nimlib.standin.ImServer.login(Backend.get().find("users", "userId", userId).optString("wyyAccid")); // as the login left it
        try { // the user's base info, as MainAct keeps it after start
            JSONObject one = call(userId, "UserCenter/userBaseInfo").getJSONObject("data").getJSONObject("userBaseInfo");
            com.ralrinia.doumao.bean.UserInfo.putBaseInfo(org.calmedex.net.JSONUtils.getClass(one.getString("userOne"),
                    com.ralrinia.doumao.bean.UserInfo.BaseInfo.class));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Backend.get();
    }

    /** A fragment shown in a plain activity, as its screen hosts it. */
    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** What another client signed in as userId does: one request to the backend, as the app sends it. */
    public static JSONObject call(String userId, String path, String... keyValues) throws Exception {
        String key = Backend.get().find("users", "userId", userId).optString("appKey");
        JSONObject p = new JSONObject().put("appKey", key.isEmpty() ? Backend.get().issueKey(userId) : key);
        for (int i = 0; i < keyValues.length; i += 2) p.put(keyValues[i], keyValues[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.get().host() + "/api1_0_0/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(("param=" + URLEncoder.encode(AesUtil.encryptAES(p.toString()), "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        return new JSONObject(AesUtil.decryptAES(bo.toString("UTF-8")));
    }
}
