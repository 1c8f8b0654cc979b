/*
 * Shows extra profile details for a user handed over in the launching Intent: a stack of
 * label-and-value text rows and a level block with an icon, a progress bar and the experience
 * still needed. start stores the UserInfo as a Serializable extra under "data", and init reads it
 * back. If that extra is missing, init shows a toast and closes the screen. Otherwise it hides the
 * anchor section for user type "1" and builds the rows and the level block, both of which read the
 * shared data field.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.ResUtils;

import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.ui.BaseActivity;

public class UserInfoMoreAct extends BaseActivity {
    private UserInfoAct.UserInfo data;

    public static void start(Context context, UserInfoAct.UserInfo data) {
        Intent intent = new Intent(context, UserInfoMoreAct.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        // The key must match the one start writes; if it differs, the extra is null and the screen
        // closes at once.
        data = (UserInfoAct.UserInfo) getIntent().getSerializableExtra("data");
        if (data == null) {
            ToastUtils.showShort("数据出错！");
            finish();
            return;
        }

        // User type "1" gets the same test in setLevel, so that type loses both this anchor block
        // and the second level icon, and its progress comes from the user level.
        if (data.getUserType().equals("1")) {
            findViewById(R.id.ll_anchor).setVisibility(View.GONE);
        }

        setUserInfo();
        setLevel();
    }

    private void setLevel() {
        ImgUtils.Glide((ImageView) findViewById(R.id.iv_level), "file:///android_asset/" + ResUtils.getLevelPath(data.getUserLevelId()));
        ImageView levelView = findViewById(R.id.iv_a_level);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        TextView tvLevelCha = findViewById(R.id.tv_level_cha);

        if (data.getUserType().equals("1")) {
            ((View) levelView.getParent()).setVisibility(View.GONE);
            // The rate string is turned into an int by JSONUtils.toNumber before it is given to
            // the progress bar.
            progressBar.setProgress(JSONUtils.toNumber(data.getUserLevelInfo().getShowBilv()));
            tvLevelCha.setText(String.format("还差%s经验升级", data.getUserLevelInfo().getLuoCha()));
        } else {
            ImgUtils.Glide(levelView, "file:///android_asset/" + ResUtils.getALevelPath(data.getAnchorLevelInfo().getLevelId()));
            progressBar.setProgress(JSONUtils.toNumber(data.getAnchorLevelInfo().getShowBilv()));
            tvLevelCha.setText(String.format("还差%s经验升级", data.getAnchorLevelInfo().getLuoCha()));
        }
    }


    private void setUserInfo() {
        LinearLayout ll = findViewById(R.id.ll_user_info);

        // The base gap is 5dp; the first row gets twice that (10dp) and every later row gets 5dp.
        int margin = SizeUtils.dp2px(5);
        ll.addView(getText("昵称:", data.getUserName(), margin * 2));

        String sex;
        // Sex code "1" shows 男, "2" shows 女, and any other value shows 未知.
        if (data.getUserSex().equals("1")) {
            sex = "男";
        } else if (data.getUserSex().equals("2")) {
            sex = "女";
        } else {
            sex = "未知";
        }

        ll.addView(getText("性别:", sex, margin));


        ll.addView(getText("生日:", data.getUserBirth(), margin));

        ll.addView(getText("地址:", data.getUserProv(), margin));

        // A null or empty number shows 无 instead of a blank value.
        String liang = StringUtils.isEmpty(data.getLiangNumber()) ? "无" : data.getLiangNumber();
        ll.addView(getText("靓号:", liang, margin));
    }

    /**
     * The label and value are joined with no separator, so "性别:" and "男" give "性别:男"; only the top
     * margin is set.
     */
    private TextView getText(String title, String txt, int margin) {
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        tv.setTextColor(0xffa3a3a3);
        tv.setText(title + txt);
        tv.setLayoutParams(lp);
        return tv;
    }

    @Override
    public int getContentId() {
        return R.layout.act_user_info_more;
    }
}
