/*
 * Shows one formatted room chat message inside the view_chat_room layout. setData hands the bean
 * to RoomTextUtils, which writes into the text view and its content container. User clicks it
 * reports come back through onUserClick to the listener set from outside, and onViewRecycled stops
 * any GIF emoticons in the text.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.RoomChatBean;
import com.ralrinia.doumao.common.GifEmoticonHelper;
import com.ralrinia.doumao.ui.helper.RTextUtils;
import com.ralrinia.doumao.ui.helper.RoomTextUtils;

public class RoomChatText extends FrameLayout implements RTextUtils.OnUserClickListener {

    private TextView text;

    private View rl_content;

    private RoomTextUtils textUtils;

    private RTextUtils.OnUserClickListener onUserClickListener;

    public RoomChatText(Context context) {
        this(context, null);
    }

    public RoomChatText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomChatText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_room, this);
        text = view.findViewById(R.id.tv_text);
        rl_content = view.findViewById(R.id.rl_content);
        textUtils = new RoomTextUtils(getContext(), this::onUserClick);
    }

    @Override
    public void onUserClick(String userId, String userName) {
        if (onUserClickListener != null) {
            onUserClickListener.onUserClick(userId, userName);
        }
    }

    public void setOnUserClickListener(RTextUtils.OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    public void setData(RoomChatBean chatBean) {
        // A bean without a payload hides the view; the text is cleared first so a reused view
        // never keeps the previous message.
        setVisibility(chatBean.obj != null ? VISIBLE : GONE);
        text.setText("");
        if (chatBean.obj == null) {
            return;
        }
        try {
            // Any exception while formatting is swallowed, and visibility then depends only on
            // whether text ended up non-empty.
            textUtils.setData(chatBean, text, rl_content);
        } catch (Exception e) {
        }
        if (StringUtils.isEmpty(text.getText())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void onViewRecycled() {
        // Stops animated emoticons held by the text view when this item is recycled.
        GifEmoticonHelper.getInstance().stopGifEmoticon(text);
    }
}
