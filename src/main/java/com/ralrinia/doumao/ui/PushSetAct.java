/*
 * Builds a settings screen of five switches that control notifications. init loads each switch
 * from UserPreferences before any listener is attached, so setting the saved state writes nothing
 * back. All five then share onCheckedChanged, which dispatches on the view id. The anchor switch
 * is only stored. The ts switch also stops or resumes JPush. Ring and vibrate update both the
 * stored flag and NIM's status-bar config, and the notification switch toggles NIM notifications.
 */
package com.ralrinia.doumao.ui;

import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.meiyou.jet.annotation.JFindView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.NotificationUtil;
import com.ralrinia.doumao.im.preference.UserPreferences;
import com.ralrinia.doumao.widgets.SwitchButton;

import org.calmedex.ui.BaseActivity;

public class PushSetAct extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    @JFindView(R.id.sb_ts)
    private SwitchButton sb_ts;
    @JFindView(R.id.sb_anchor)
    private SwitchButton sb_anchor;
    @JFindView(R.id.sb_vibrate)
    private SwitchButton sb_vibrate;
    @JFindView(R.id.sb_ring)
    private SwitchButton sb_ring;
    @JFindView(R.id.sb_notification)
    private SwitchButton sb_notification;

    public static void start() {
        ActivityUtils.startActivity(PushSetAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.act_push_set;
    }

    @Override
    public void init() {
        super.init();
        // The note line gets a grey 13dp suffix after the main label.
        SpanUtils.with((TextView) findViewById(R.id.note))
                .append("个性化推荐")
                .append("（关闭后推送服务将关闭）").setForegroundColor(0xff95a5a6)
                .setFontSize(13, true)
                .create();
        sb_vibrate.setChecked(UserPreferences.getVibrateToggle());
        sb_ring.setChecked(UserPreferences.getRingToggle());
        sb_notification.setChecked(UserPreferences.getNotificationToggle());
        sb_anchor.setChecked(UserPreferences.getAnchorMsgToggle());
        sb_ts.setChecked(UserPreferences.getJGMsgToggle());

        sb_vibrate.setOnCheckedChangeListener(this::onCheckedChanged);
        sb_ring.setOnCheckedChangeListener(this::onCheckedChanged);
        sb_notification.setOnCheckedChangeListener(this::onCheckedChanged);
        sb_anchor.setOnCheckedChangeListener(this::onCheckedChanged);
        sb_ts.setOnCheckedChangeListener(this::onCheckedChanged);
        NotificationUtil.checkNotificationEnable(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.sb_anchor:
                UserPreferences.setAnchorMsgToggle(isChecked);
                break;
            case R.id.sb_notification:
                setToggleNotification(isChecked);
                break;
            case R.id.sb_ring:
                ring(isChecked);
                break;
            case R.id.sb_vibrate:
                vibrate(isChecked);
                break;
            // Besides storing the flag, this switch turns the JPush service itself off or back on
            // for the app context.
            case R.id.sb_ts:
                UserPreferences.setJGMsgToggle(isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(App.getContext());
                } else {
                    JPushInterface.stopPush(App.getContext());
                }
                break;
        }
    }

    /**
     * When no status config is stored, only the ring preference changes. Otherwise the config is
     * saved and pushed to NIMClient, so the stored and live settings match.
     */
    private void ring(boolean on) {
        UserPreferences.setRingToggle(on);

        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config != null) {
            // apply ring changes
            config.ring = on;
            UserPreferences.setStatusConfig(config);
            NIMClient.updateStatusBarNotificationConfig(config);
        }
    }

    /**
     * Follows the same pattern as ring(): the flag is always saved, and the NIM config is changed
     * only when one exists.
     */
    private void vibrate(boolean on) {
        UserPreferences.setVibrateToggle(on);

        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config != null) {
            // apply vibrate changes
            config.vibrate = on;
            UserPreferences.setStatusConfig(config);
            NIMClient.updateStatusBarNotificationConfig(config);
        }
    }

    /**
     * Any exception from the preference write or the NIM call is printed and swallowed. The switch
     * is not reset, so it stays in its new position.
     */
    private void setToggleNotification(boolean checked) {
        try {
            UserPreferences.setNotificationToggle(checked);
            NIMClient.toggleNotification(checked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
