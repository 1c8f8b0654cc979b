/*
 * Builds a comment input bar from one inflated layout: an EditText, an emoji toggle button, an
 * emoticon picker and a send view. The constructor applies the colour style and, when given an
 * Activity context, wires every handler through initView; with any other context, setActivity has
 * to do that wiring. show() stores the object being answered (a Commentary gets a reply hint) and
 * opens either the soft keyboard or the picker. The send view passes that object and the text to
 * the ComInputListener, then resets the object. A soft-keyboard listener registered on the
 * Activity keeps the picker as tall as the keyboard and fires the hide callback; onDestroy
 * unregisters it.
 */
package com.ralrinia.doumao.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Commentary;

import org.calmedex.Logs;

public class ComInputView extends FrameLayout {

    /**
     * fromStyle maps 0 to White and every other int to Black, so an unknown attribute value falls
     * back to the dark look.
     */
    enum Style{
        White(0), Black(1);
        int style;
        Style(int style) {
            this.style=style;
        }
        static Style fromStyle(int style){
            return style==0? White: Black;
        }
    }

    public interface ComInputListener{
        void comInput(Object obj, String content);
    }
    public interface ComInputHideListener{
        void comInputHide();
    }

    private ComInputListener comInputListener;

    private ComInputHideListener inputHideListener;

    private Object obj;

    private View view;

    private long endTime;

    private Activity act;

    public ComInputView(Context context) {
        this(context, null);
    }

    public ComInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int style = 0;
        boolean textFocusable = true;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComInputView);
            // Indexes 1 and 0 are positions in the R.styleable.ComInputView array; when an
            // attribute is absent, style defaults to White (0) and focusability to true.
            style = typedArray.getInt(1, Style.White.style);
            textFocusable = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
        setMinimumHeight(SizeUtils.dp2px(37));
        // The layout is inflated without a parent and then added with MATCH_PARENT width and
        // WRAP_CONTENT height (-1, -2).
        view = LayoutInflater.from(context).inflate(R.layout.view_com_input, null);
        addView(view, new LayoutParams(-1, -2));
        setStyle(Style.fromStyle(style));
        view.<EditText>findViewById(R.id.et_txt).setFocusable(textFocusable);
        // initView needs an Activity to register the keyboard listener, so for other contexts
        // nothing is wired until setActivity is called.
        if(context instanceof Activity) {
            act=(Activity) context;
            initView();
        }
    }


    public EditText getEditText() {
        return view.findViewById(R.id.et_txt);
    }

    public void setTextFocusable(boolean focusable) {
        ((EditText) view.findViewById(R.id.et_txt)).setFocusable(focusable);
    }

    public void setEditOnClickListener(final OnClickListener onClickListener) {
        ((EditText) view.findViewById(R.id.et_txt)).setOnClickListener(onClickListener);
    }

    public void setEmojiOnClickListener(OnClickListener onClickListener) {
        findViewById(R.id.emoji_button).setOnClickListener(onClickListener);
    }

    public void setStyle(Style style) {
        final EditText et_txt = view.findViewById(R.id.et_txt);
        // Expects the first child of ll_input to have a GradientDrawable background; mutate()
        // gives this view its own drawable state, so recolouring does not change other views that
        // share the same resource.
        GradientDrawable shape = (GradientDrawable) ((ViewGroup) view.findViewById(R.id.ll_input)).getChildAt(0).getBackground().mutate();
        if(style==Style.White) {
            et_txt.setTextColor(0xff1c1c1c);
            et_txt.setHintTextColor(0xff1c1c1c);
            view.setBackgroundColor(0xffffffff);
            shape.setColor(0xfff4f4f4);
            shape.setStroke(SizeUtils.dp2px(0.3f), 0);
        }else {
            et_txt.setTextColor(0xff999999);
            et_txt.setHintTextColor(0xff999999);
            view.setBackgroundColor(0xff070708);
            shape.setColor(0xff070708);
            shape.setStroke(SizeUtils.dp2px(0.3f), 0xffa0a0a0);
        }
    }

    public void setActivity(Activity act) {
        this.act=act;
        initView();
    }

    public void show(Object obj) {
        show(obj, 0);
    }

    /**
     * Mode 0 asks for the soft keyboard after a 300 ms delay; any other mode opens the emoticon
     * picker instead and marks the emoji button selected with the keyboard icon.
     */
    public void show(Object obj, int mode) {
        this.obj=obj;
        EditText et_txt = findViewById(R.id.et_txt);

        // Only a Commentary gets a reply hint with its user name; any other object, or null, gets
        // the default hint but is still passed to the listener on send.
        if(obj == null || !(obj instanceof Commentary))
            et_txt.setHint("有爱评论，说点儿好听的~");
        else
            et_txt.setHint("回复:" + ((Commentary) obj).getUserName());

        if(mode==0)
        et_txt.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(et_txt);
            }
        }, 300);
        else {
            ImageView iv=findViewById(R.id.emoji_button);
            iv.setSelected(true);
            iv.setImageResource(R.drawable.nim_message_input_keyboard);
            findViewById(R.id.emoticon_picker_view).setVisibility(VISIBLE);
        }
        et_txt.setFocusable(true);
        // Stamps the time of opening, so the keyboard listener ignores a keyboard close within 500
        // ms of show() and does not report it as the input being dismissed.
        endTime=TimeUtils.getNowMills();
    }

    public void setComInputListener(ComInputListener listener) {
        this.comInputListener=listener;
    }

    public void setInputHideListener(ComInputHideListener listener) {
        this.inputHideListener=listener;
    }

    /**
     * A positive height means the keyboard is up: the picker is made INVISIBLE and resized to the
     * keyboard height, so switching to it later keeps the bar at the same height (an 800 px
     * keyboard gives an 800 px picker).
     */
    private KeyboardUtils.OnSoftInputChangedListener onSoftInputChangedListener=new KeyboardUtils.OnSoftInputChangedListener() {
        @Override
        public void onSoftInputChanged(int height) {
            if(height>0){
                findViewById(R.id.emoticon_picker_view).setVisibility(INVISIBLE);
                ImageView emoji_button = findViewById(R.id.emoji_button);
                emoji_button.setSelected(false);
                emoji_button.setImageResource(R.drawable.nim_message_input_emotion);
                EmoticonPickerView emoticon_picker_view = findViewById(R.id.emoticon_picker_view);
                ViewGroup.LayoutParams layoutParams = emoticon_picker_view.getLayoutParams();
                layoutParams.height = height;
                emoticon_picker_view.setLayoutParams(layoutParams);
            }else if(!((ImageView) findViewById(R.id.emoji_button)).isSelected()) {
                findViewById(R.id.emoticon_picker_view).setVisibility(GONE);
                obj=null;
                ((EditText) findViewById(R.id.et_txt)).setHint("有爱评论，说点儿好听的~");
                // Example: with show() at t=1000 ms, a close at t=1300 is 300 ms later and is
                // ignored, while a close at t=1600 calls comInputHide.
                if(inputHideListener!=null&& TimeUtils.getNowMills()-endTime>500)inputHideListener.comInputHide();
            }
        }
    };

    private void initView() {
        ImageView emoji_button = findViewById(R.id.emoji_button);
        final EditText et_txt = findViewById(R.id.et_txt);
        EmoticonPickerView emoticon_picker_view = findViewById(R.id.emoticon_picker_view);
        emoticon_picker_view.setWithSticker(true);
        emoji_button.setSelected(false);
        // Selecting shows the picker and hides the keyboard; deselecting brings the keyboard back
        // and makes the picker INVISIBLE rather than GONE, so its space stays reserved while the
        // keyboard rises.
        emoji_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emoji_button.setSelected(!emoji_button.isSelected());
                emoji_button.setImageResource((emoji_button.isSelected() ? R.drawable.nim_message_input_keyboard : R.drawable.nim_message_input_emotion));
                if (emoji_button.isSelected()) {
                    emoticon_picker_view.setVisibility(VISIBLE);
                    KeyboardUtils.hideSoftInput(et_txt);
                } else {
                    KeyboardUtils.showSoftInput(et_txt);
                    emoticon_picker_view.setVisibility(INVISIBLE);
                }
            }
        });
        emoticon_picker_view.show(new IEmoticonSelectedListener() {
            @Override
            public void onEmojiSelected(String key) {
                Editable mEditable = et_txt.getText();
                // "/DEL" is turned into a backspace key-down event, so the EditText does its own
                // deletion; any other key replaces the current selection, and a negative selection
                // index is clamped so the text goes at the start.
                if (key.equals("/DEL")) {
                    et_txt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    int start = et_txt.getSelectionStart();
                    int end = et_txt.getSelectionEnd();
                    start = (start < 0 ? 0 : start);
                    end = (end < 0 ? 0 : end);
                    mEditable.replace(start, end, key);
                }
            }

            @Override
            public void onStickerSelected(String categoryName, String stickerName) {
            }
        });
        final View stv_sent=view.findViewById(R.id.stv_sent);
        stv_sent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored; after sending, obj is cleared so the next comment is not
                // treated as a reply to the same target.
                if(et_txt.getText().length()==0)return;
                String content=et_txt.getText().toString();
                if(comInputListener!=null)comInputListener.comInput(obj, content);
                obj=null;
                et_txt.getText().clear();
                KeyboardUtils.hideSoftInput(et_txt);
            }
        });
        // onTextChanged records the start and length of the changed range, and afterTextChanged
        // uses them to turn only the newly typed emoticon text into images before enforcing the
        // length limit.
        et_txt.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start=start;this.count=count;
                stv_sent.setVisibility((et_txt.getText().length()==0)?GONE:VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(getContext(), s, this.start, this.count);
                int editEnd = et_txt.getSelectionEnd();
                // The watcher removes itself while trimming, so its own deletions do not call it
                // again. Characters before the cursor are deleted one at a time until the counted
                // length fits the limit; with a limit of 5 and 7 counted characters and the cursor
                // at the end, two are removed. If the cursor reaches 0 first, the loop stops.
                et_txt.removeTextChangedListener(this);
                while (StringUtil.counterChars(s.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                et_txt.setSelection(editEnd);
                et_txt.addTextChangedListener(this);
            }
        });
        KeyboardUtils.registerSoftInputChangedListener(act, onSoftInputChangedListener);
    }

    /**
     * Hides the keyboard and drops focus first; the Activity listener is unregistered through its
     * window only when an Activity was ever set.
     */
    public void onDestroy() {
        EditText editText=view.findViewById(R.id.et_txt);
        KeyboardUtils.hideSoftInput(editText);
        editText.setFocusable(false);
        editText.clearFocus();
        Logs.i(this, "onDestroy");
        onSoftInputChangedListener=null;
        if(act==null) return;
        KeyboardUtils.unregisterSoftInputChangedListener(act.getWindow());
    }
}
