// Stand-in for the NetEase IM UIKit: the 1:1 conversation screen (history, incoming messages, an input that sends text).
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImServer;

import java.util.List;

/**
 * Extras: "account" (the other side), "customization", "anchor" and "isYin". isYin "1" means the other side is
 * hidden, so the title shows 神秘人 instead of the account.
 */
public class P2PMessageActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_CUSTOMIZATION = "customization";
    public static final String EXTRA_ANCHOR = "anchor";
    public static final String EXTRA_IS_YIN = "isYin";

    private String account;
    private List<IMMessage> messages;
    private BaseAdapter adapter;
    private ListView listView;

    private final Observer<List<IMMessage>> incomingObserver = list -> {
        for (IMMessage m : list)
            if (m.getSessionType() == SessionTypeEnum.P2P && m.getSessionId().equals(account)) messages.add(m);
        showLatest();
    };

    public static void start(Context context, String contactId, SessionCustomization customization,
                             IMMessage anchor, String isYin) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, contactId);
        intent.putExtra(EXTRA_CUSTOMIZATION, customization);
        intent.putExtra(EXTRA_ANCHOR, anchor);
        intent.putExtra(EXTRA_IS_YIN, isYin);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        boolean hidden = "1".equals(getIntent().getStringExtra(EXTRA_IS_YIN));
        // Nothing reads the customization and anchor extras in this stub. The UIKit's screen uses
        // the customization to shape its UI, and it opens the history around the anchor message.
        messages = ImServer.history(account);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(hidden ? "神秘人" : UserInfoHelper.getUserDisplayName(account));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        root.addView(title);
        listView = new ListView(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout input = new LinearLayout(this);
        final EditText edit = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = edit.getText().toString();
            if (text.trim().isEmpty()) return;
            edit.setText("");
            sendText(text);
        });
        input.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        input.addView(send);
        root.addView(input);
        setContentView(root);
        showLatest();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    private void sendText(String text) {
        final IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // A sent message joins the list only once sending succeeds, and a failure only
                // shows a toast. The UIKit's screen adds the message at once with a sending
                // status, and it marks a failed message in the list itself.
                messages.add(message);
                showLatest();
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(P2PMessageActivity.this, "发送失败: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(P2PMessageActivity.this, "发送失败");
            }
        });
    }

    private void showLatest() {
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) listView.setSelection(messages.size() - 1);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IMMessage m = messages.get(position);
            boolean mine = m.getFromAccount() != null && m.getFromAccount().equals(ImServer.account);
            TextView view = new TextView(parent.getContext());
            view.setPadding(24, 12, 24, 12);
            view.setGravity(mine ? Gravity.END : Gravity.START);
            // Each message is drawn as plain text, and anything without text content shows "[消息]".
            // The UIKit draws images, audio and other message types with their own views.
            SpannableStringBuilder text = new SpannableStringBuilder(m.getContent() != null ? m.getContent() : "[消息]");
            MoonUtil.replaceEmoticons(parent.getContext(), text, 0, text.length());
            view.setText(text);
            return view;
        }
    }
}
