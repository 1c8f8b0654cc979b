// Stand-in for the NetEase IM UIKit: list of recent conversations (head, name, last message, time, unread) from MsgService.
package com.netease.nim.uikit.business.recent;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;
    private final List<RecentContact> items = new ArrayList<>();
    private Adapter adapter;
    private boolean loaded;
    private final Observer<List<RecentContact>> recentObserver = changed -> refresh();

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new Adapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) callback.onItemClick(items.get(position));
        });
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    private void refresh() {
        if (adapter == null) return;
        items.clear();
        // Rows keep the order in which the service returns them, with no sorting. The UIKit's
        // fragment sorts them, putting pinned conversations first and then ordering by the time of
        // the last message.
        items.addAll(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
        adapter.notifyDataSetChanged();
        if (callback == null) return;
        if (!loaded) {
            loaded = true;
            callback.onRecentContactsLoaded();
        }
        int unread = 0;
        for (RecentContact c : items) unread += c.getUnreadCount();
        callback.onUnreadCountChange(unread);
    }

    private String digest(RecentContact c) {
        String text = null;
        if (callback != null && c.getMsgType() == MsgTypeEnum.tip) text = callback.getDigestOfTipMsg(c);
        else if (callback != null && c.getAttachment() != null) text = callback.getDigestOfAttachment(c, c.getAttachment());
        if (text != null) return text;
        if (c.getMsgType() == MsgTypeEnum.text || c.getMsgType() == MsgTypeEnum.tip) return c.getContent();
        return "[消息]";
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = parent.getContext();
            final RecentContact c = items.get(position);
            String name = UserInfoHelper.getUserDisplayName(c.getContactId());
            LinearLayout row = new LinearLayout(ctx);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(24, 20, 24, 20);
            // The head is the first character of the display name on a grey square. The UIKit's
            // list shows the contact's avatar image instead.
            TextView head = new TextView(ctx);
            head.setText(name == null || name.isEmpty() ? "?" : name.substring(0, 1));
            head.setGravity(Gravity.CENTER);
            head.setTextColor(Color.WHITE);
            head.setBackgroundColor(Color.GRAY);
            head.setOnClickListener(v -> {
                if (callback != null) callback.onHeadClick(c);
            });
            row.addView(head, new LinearLayout.LayoutParams(96, 96));
            LinearLayout middle = new LinearLayout(ctx);
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(24, 0, 24, 0);
            TextView title = new TextView(ctx);
            title.setText(name);
            TextView last = new TextView(ctx);
            last.setText(digest(c));
            last.setSingleLine(true);
            middle.addView(title);
            middle.addView(last);
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView side = new TextView(ctx);
            side.setGravity(Gravity.END);
            String time = DateFormat.format("MM-dd HH:mm", c.getTime()).toString();
            side.setText(c.getUnreadCount() > 0 ? time + "\n(" + c.getUnreadCount() + ")" : time);
            row.addView(side);
            return row;
        }
    }
}
