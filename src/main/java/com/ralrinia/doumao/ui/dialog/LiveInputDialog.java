/*
 * Implements the bottom chat-input dialog of a live room, where the user types text or picks emoji
 * and sends either an ordinary chat message or a danmu. With the switch off, sending posts an
 * Event.SentMsg on EventBus, rate-limited by the activity's ChatConfig. With it on, sending calls
 * the danmuPush API and updates the free-danmu count kept in MMKV. Soft-keyboard height changes
 * are debounced through a main-thread Handler and republished as Event.KeyBordHeight, and messages
 * 1 and 2 on that Handler show and hide the keyboard. onCreate must run first, since it binds
 * every view, loads the free count and copies the chat config that sent and danmuSw read.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ChatConfig;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.Sensitive;
import com.ralrinia.doumao.ui.LivePlayActivity;
import com.ralrinia.doumao.ui.WalletAct;
import com.ralrinia.doumao.widgets.SwitchButton;

import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 发言
 */
public class LiveInputDialog extends BaseDialog implements IEmoticonSelectedListener {

    /**
     * Its visibility marks emoji mode versus keyboard mode, and decides which height is published
     * when the keyboard closes.
     */
    private EmoticonPickerView emoticonPickerView;

    private ImageView emoji_button;
    private Handler handler;
    /**
     * Last keyboard height handled by message 3; a repeat of the same height is dropped, so each
     * change posts only one event.
     */
    private int lastHeight = 0;
    private View tv_sent;
    /**
     * The context is cast to Activity in the constructor, so a non-Activity context throws
     * ClassCastException there; it is used for the keyboard listener and for reading
     * LivePlayActivity's chat config.
     */
    private Activity act;

    protected EditText messageEditText;

    private SwitchButton switchButton;
    private String uid;
    private String danmuMoney;
    /**
     * Remaining free danmu, loaded from MMKV in onCreate and replaced by each successful danmu
     * response.
     */
    private int freeDanmu;
    /**
     * MMKV key under which the free-danmu count is stored between dialogs.
     */
    public static final String FreeDanmu = "freeDanmu";

    /**
     * User being replied to; when non-null the hint shows "@" plus the name, and it is passed
     * along in the SentMsg.
     */
    private AnchorInfoDialog.UserInfo atinfo;

    public LiveInputDialog(Context context, String uid, String danmuMoney, AnchorInfoDialog.UserInfo atinfo) {
        super(context, R.style.dialog_bottom_anim_style);
        act = (Activity) context;
        this.danmuMoney = danmuMoney;
        this.uid = uid;
        this.atinfo = atinfo;

        // Keyboard calls go through this queue, so they run after the current click handler has
        // changed focus and visibility; what 1 shows the keyboard, 2 hides it and 3 publishes a
        // height.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (messageEditText != null)
                        KeyboardUtils.showSoftInput(messageEditText);
                } else if (msg.what == 2) {
                    if (messageEditText != null)
                        KeyboardUtils.hideSoftInput(messageEditText);
                } else if (msg.what == 3) {
                    // The height arrives boxed in obj from the soft-input listener below.
                    int data = (int) msg.obj;
                    if (data != lastHeight) {
                        lastHeight = data;
                        // An open keyboard is reported with 52 dp added, e.g. 800 px becomes 800 +
                        // dp2px(52).
                        if (data > 0) {
                            EventBus.getDefault().post(new Event.KeyBordHeight(data + SizeUtils.dp2px(52)));
                        } else {
                            // If the keyboard closed because the picker opened, a fixed 297 dp is
                            // posted so room stays for the picker; otherwise 0.
                            if (emoticonPickerView.getVisibility() == View.VISIBLE)
                                EventBus.getDefault().post(new Event.KeyBordHeight(SizeUtils.dp2px(297)));
                            else
                                EventBus.getDefault().post(new Event.KeyBordHeight(0));
                        }
                    }
                }
            }
        };

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_live_input);
        setMatch(Gravity.BOTTOM);
        // decodeInt yields 0 for a missing key, so a first use shows the paid hint.
        freeDanmu = MMKV.defaultMMKV().decodeInt(FreeDanmu);
        messageEditText = findViewById(R.id.editTextMessage);
        switchButton = findViewById(R.id.sb_damnu);
        emoji_button = findViewById(R.id.emoji_button);

        emoticonPickerView = findViewById(R.id.emoticon_picker_view);
        emoticonPickerView.setWithSticker(true);
        if (atinfo != null)
            messageEditText.setHint("@" + atinfo.getUserOne().getUserName());
        else
            messageEditText.setHint("这里输入内容...");
        emoji_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering emoji mode hides the keyboard and makes the field unfocusable, so a tap
                // on it reaches the click listener below instead of raising the keyboard.
                if (emoticonPickerView.getVisibility() == View.GONE) {
                    emoji_button.setImageResource(R.drawable.nim_message_input_keyboard);
                    handler.sendEmptyMessage(2);
                    emoticonPickerView.setVisibility(View.VISIBLE);
                    messageEditText.setFocusable(false);
                    messageEditText.setFocusableInTouchMode(false);
                } else {
                    emoji_button.setImageResource(R.drawable.nim_message_input_emotion);
                    handler.sendEmptyMessage(1);
                    emoticonPickerView.setVisibility(View.GONE);
                }
            }
        });
        tv_sent = findViewById(R.id.tv_sent);
        tv_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means send the typed text rather than a quick phrase.
                sent(null);
            }
        });
        // Registers this dialog as the receiver of onEmojiSelected and onStickerSelected.
        emoticonPickerView.show(this);
        messageEditText.addTextChangedListener(new TextWatcher() {
            // Saved in onTextChanged so afterTextChanged knows the just-inserted range.
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Turns emoji codes inside the inserted range into image spans.
                MoonUtil.replaceEmoticons(getContext(), s, start, count);
                int editEnd = messageEditText.getSelectionEnd();
                // The watcher is detached while trimming so its own deletions do not re-enter
                // afterTextChanged.
                messageEditText.removeTextChangedListener(this);
                // Deletes one character before the cursor at a time until counterChars fits
                // maxInputTextLength or the cursor reaches 0; e.g. with limit 10, a count of 12,
                // the cursor at 12 and one unit per character, two are removed.
                while (StringUtil.counterChars(s.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                // Cursor is left where trimming stopped.
                messageEditText.setSelection(editEnd);
                messageEditText.addTextChangedListener(this);
            }
        });
        messageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field while the picker is open restores focusability, hides the
                // picker and raises the keyboard.
                if (emoticonPickerView.getVisibility() == View.VISIBLE) {
                    emoticonPickerView.setVisibility(View.GONE);
                    messageEditText.setFocusable(true);
                    messageEditText.setFocusableInTouchMode(true);
                    handler.sendEmptyMessage(1);
                    emoji_button.setImageResource(R.drawable.nim_message_input_emotion);
                }
            }
        });
        messageEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both down and up so no newline is inserted, and only
                // ACTION_DOWN sends, giving one send per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                        sent(null);
                    return true;
                }
                return false;
            }
        });
        KeyboardUtils.registerSoftInputChangedListener(act, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Debounce: each change cancels the pending message and reschedules it 400 ms
                // later; heights 300 then 800 within 400 ms post only 800.
                handler.removeMessages(3);
                Message message = new Message();
                message.what = 3;
                message.obj = height;
                handler.sendMessageDelayed(message, 400);

            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleanup resets the host layout with height 0 and stops further keyboard
                // callbacks and input.
                KeyboardUtils.unregisterSoftInputChangedListener(act.getWindow());
                handler.removeMessages(3);
                EventBus.getDefault().post(new Event.KeyBordHeight(0));
                messageEditText.setEnabled(false);
            }
        });
        // The config is kept only from a LivePlayActivity with limits on; otherwise chatConfig
        // stays null and ordinary chat has no length filter or rate limit.
        if (act instanceof LivePlayActivity) {
            ChatConfig config = ((LivePlayActivity) act).chatConfig;
            if (config != null && config.isLimit()) {
                // This is the activity's own object, so the last-sent time set in sent carries
                // over to later dialogs.
                this.chatConfig = config;
                // getLimitStr is used as the maximum character count.
                messageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(config.getLimitStr())});
            }
        }

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                danmuSw();
            }
        });
        messageEditText.setShowSoftInputOnFocus(true);
        setQuckData();
        // Raises the keyboard 500 ms after creation, once the dialog is on screen.
        messageEditText.postDelayed(() -> KeyboardUtils.showSoftInput(messageEditText), 500);
    }

    /**
     * 快捷短语
     */
    private void setQuckData() {
        // Quick phrases come from MMKV key "messageList"; the empty default hides the list.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        String jsonData = MMKV.defaultMMKV().getString("messageList", "");
        if (StringUtils.isEmpty(jsonData)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The stored value is a JSON array of strings.
            List<String> data = (List<String>) JSONUtils.getList(jsonData, new TypeToken<List<String>>() {
            }.getType());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            SlimAdapter.create().attachTo(recyclerView).register(R.layout.item_input_msg, new SlimInjector<String>() {
                @Override
                public void onInject(String data, IViewInjector injector) {
                    injector.text(R.id.tv_title, data)
                            .clicked(R.id.tv_title, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // One 2000 ms gap is shared by all phrases through
                                    // lastQuckTime: taps at t and t+1500 toast, t+2100 sends; sent
                                    // still applies its own checks.
                                    long now = TimeUtils.getNowMills();
                                    if (now - lastQuckTime > 2000) {
                                        lastQuckTime = now;
                                        sent(data);
                                    } else {
                                        ToastUtils.showShort("您发言过快,请休息一会儿！");
                                    }
                                }
                            });
                }
            }).updateData(data);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each item gets 5 dp of spacing on its left and bottom.
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.bottom = SizeUtils.dp2px(5);
                }
            });
        }
    }

    /**
     * Starts at 0, so the first phrase tap always passes the gap check.
     */
    private long lastQuckTime;

    /**
     * 弹幕开关
     */
    private void danmuSw() {
        // Danmu mode shows the free count or the price and lifts the length limit; chat mode
        // restores the normal hint and limit.
        if (switchButton.isChecked()) {
            if (freeDanmu > 0)
                messageEditText.setHint("剩余免费弹幕" + freeDanmu + "条！");
            else
                messageEditText.setHint("弹幕需花费" + danmuMoney + "猫粮！");
            messageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
        } else {
            if (atinfo != null)
                messageEditText.setHint("@" + atinfo.getUserOne().getUserName());
            else
                messageEditText.setHint("这里输入内容...");
            // Existing text must be cut by hand because a length filter only checks new input;
            // e.g. limit 20 with 30 characters keeps the first 20 and moves the cursor to the end.
            if (chatConfig != null && chatConfig.isLimit()) {
                int count = messageEditText.getText().length();
                if (count > chatConfig.getLimitStr()) {
                    messageEditText.setText(messageEditText.getText().subSequence(0, chatConfig.getLimitStr()));
                    messageEditText.setSelection(messageEditText.getText().length());
                }
                messageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(chatConfig.getLimitStr())});
            }
        }
    }

    /**
     * A non-null shortmsg is a quick phrase: it skips the empty check and leaves the typed text in
     * place.
     */
    private void sent(String shortmsg) {
        String text = messageEditText.getText().toString();
        if (shortmsg == null) {
            if (StringUtils.isEmpty(text))
                return;
        }
        // Both the danmu and the chat path send the sensitive-word-filtered text.
        String content = Sensitive.filter(shortmsg != null ? shortmsg : text);
        if (switchButton.isChecked()) {
            Map<String, Object> params = new ArrayMap<>();
            params.put("userId", uid);
            params.put("damuContext", content);
            // On success the typed text is cleared, the free count is read from
            // danmuPush.danmuMianCount, persisted to MMKV and shown in the hint.
            Api.post("api1_0_0/Live/danmuPush", params, 0, new CallBack(this) {
                @Override
                public void onResponseSuccess(RequestCall call) {
                    if (call.isSuccess()) {
                        if (shortmsg == null)
                            messageEditText.setText("");
                        JSONObject data = (JSONObject) call.getData();
                        JSONObject danmuPush = JSONUtils.getJJson(data, "danmuPush");
                        freeDanmu = JSONUtils.getJNum(danmuPush, "danmuMianCount");
                        MMKV.defaultMMKV().encode(FreeDanmu, freeDanmu);
                        if (freeDanmu > 0)
                            messageEditText.setHint("剩余免费弹幕" + freeDanmu + "条！");
                        else
                            messageEditText.setHint("弹幕需花费" + danmuMoney + "猫粮！");
                    } else {
                        // Failures mentioning a balance shortage open a recharge prompt that
                        // dismisses this dialog and opens WalletAct; other messages are toasted.
                        if (!call.getMsg().contains("钻石不足") && !call.getMsg().contains("余额不足"))
                            ToastUtils.showShort(call.getMsg());
                        else {
                            new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("您的余额不足，是否充值？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dismiss();
                                            WalletAct.start();
                                        }
                                    }).show();
                        }
                    }
                }
            });
        } else {
            // Elapsed seconds use integer division: with limitTime 5, 4.9 s gives 4 and is
            // blocked, while 5.2 s gives 5 and passes.
            if (chatConfig != null && chatConfig.isLimit() && ((TimeUtils.getNowMills() - chatConfig.getLastSentTime()) / 1000) < chatConfig.getLimitTime()) {
                ToastUtils.showShort("您的发言太快，请稍后再发！");
            } else {
                // The timestamp moves only when a send is allowed.
                if (chatConfig != null) chatConfig.setLastSentTime(TimeUtils.getNowMills());
                Event.SentMsg msg = new Event.SentMsg();
                msg.atinfo = atinfo;
                msg.content = content;
                // Delivery is left to whoever subscribes to Event.SentMsg; the text is cleared
                // only when it came from the field.
                EventBus.getDefault().post(msg);
                if (shortmsg == null)
                    messageEditText.setText("");
            }
        }

    }

    private ChatConfig chatConfig;

    /**
     * Stickers are ignored; only emoji reach the field.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = messageEditText.getText();
        // "/DEL" sends a delete key press so removal follows the normal key path, one character
        // per press.
        if (key.equals("/DEL")) {
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = messageEditText.getSelectionStart();
            int end = messageEditText.getSelectionEnd();
            // Selection values of -1 (no selection) are clamped to 0; the TextWatcher then turns
            // the inserted key into an emoji span.
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside the window resets the host layout, hides the keyboard and stops height
        // callbacks before the default touch handling runs.
        if (isShowing()) {
            if (shouldCloseOnTouch(getContext(), event)) {
                EventBus.getDefault().post(new Event.KeyBordHeight(0));
                KeyboardUtils.hideSoftInput(messageEditText);
                KeyboardUtils.unregisterSoftInputChangedListener(act.getWindow());
            }
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    private boolean shouldCloseOnTouch(Context context, MotionEvent event) {
        // Counts only ACTION_DOWN outside the decor bounds, and only once a decor view exists.
        return event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(context, event) && getWindow().peekDecorView() != null;
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Slop widens the inside area; with slop 16 and width 1080, x from -16 to 1096 counts as
        // inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }


}
