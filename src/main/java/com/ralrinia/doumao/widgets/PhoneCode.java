/*
 * Collects a six-entry verification code through one EditText and shows it across six TextView
 * cells, each with a SuperTextView background. Each text change on et_code is moved into the codes
 * list and the field is cleared at once. A delete key press removes the last entry. After every
 * change, showCode redraws the cells, setColor repaints the backgrounds, and callBack reports
 * either a finished code or progress to the registered OnInputListener.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneCode extends RelativeLayout{
    private TextView tv_code1,tv_code2,tv_code3,tv_code4,tv_code5,tv_code6;
    private EditText et_code;
    /**
     * Holds the entries in typing order, at most six. Each entry is the whole text of one change,
     * so a pasted string fills a single cell.
     */
    private List<String>codes = new ArrayList<>();
    private Context context;
    private InputMethodManager imm;
    private SuperTextView v1,v2,v3,v4,v5,v6;
    public PhoneCode(Context context) {
        super(context);
        this.context = context;
        loadView();
    }
    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }
    private void loadView(){
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflating with this as root attaches the layout's views under this RelativeLayout, which
        // lets initView find them. loadView must run initView before initEvent, because initEvent
        // uses et_code.
        View view = LayoutInflater.from(context).inflate(R.layout.phone_code, this);
        initView(view);
        initEvent();
    }
    private void initView(View view){
        tv_code1 = view.findViewById(R.id.tv_code1);
        tv_code2 = view.findViewById(R.id.tv_code2);
        tv_code3 = view.findViewById(R.id.tv_code3);
        tv_code4 = view.findViewById(R.id.tv_code4);
        tv_code5 = view.findViewById(R.id.tv_code5);
        tv_code6 = view.findViewById(R.id.tv_code6);
        et_code = view.findViewById(R.id.et_code);
        v1 = view.findViewById(R.id.v1);
        v2 = view.findViewById(R.id.v2);
        v3 = view.findViewById(R.id.v3);
        v4 = view.findViewById(R.id.v4);
        v5 = view.findViewById(R.id.v5);
        v6 = view.findViewById(R.id.v6);
    }
    private void initEvent(){
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field on the next line fires this watcher again with empty text,
                // and this check ends that second call without adding anything.
                if (s==null||s.length()<1)return;
                et_code.setText("");
                // Once six entries exist, further input is still cleared from the field but is
                // dropped, and showCode does not run again.
                if (codes.size()<6){
                    codes.add(s.toString());
                    showCode();
                }
            }
        });
        et_code.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press removes one entry instead of two (down
                // and up), and returning true consumes it. With an empty list the key falls
                // through to the EditText's own handling.
                if (keyCode==KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN&&codes.size()>0){
                    codes.remove(codes.size()-1);
                    showCode();
                    return true;
                }
                return false;
            }
        });
    }
    private void showCode(){
        String code1 = codes.size()>=1? codes.get(0):"";
        String code2 = codes.size()>=2? codes.get(1):"";
        String code3 = codes.size()>=3? codes.get(2):"";
        String code4 = codes.size()>=4? codes.get(3):"";
        String code5 = codes.size()>=5? codes.get(4):"";
        String code6 = codes.size()>=6? codes.get(5):"";
        tv_code1.setText(code1);
        tv_code2.setText(code2);
        tv_code3.setText(code3);
        tv_code4.setText(code4);
        tv_code5.setText(code5);
        tv_code6.setText(code6);
        setColor();
        callBack();
    }
    /**
     * Resets all six backgrounds to the first color, then gives the second color to the first
     * codes.size() of them. With three entries, v1 to v3 are highlighted and v4 to v6 stay plain.
     */
    private void setColor(){//改变边框颜色
        int c_hui = Color.parseColor("#F4F4F4");
        int c_lv = Color.parseColor("#00DCE0");
        v1.setSolid(c_hui);
        v2.setSolid(c_hui);
        v3.setSolid(c_hui);
        v4.setSolid(c_hui);
        v5.setSolid(c_hui);
        v6.setSolid(c_hui);
        if (codes.size()>0)v1.setSolid(c_lv);
        if (codes.size()>1)v2.setSolid(c_lv);
        if (codes.size()>2)v3.setSolid(c_lv);
        if (codes.size()>3)v4.setSolid(c_lv);
        if (codes.size()>4)v5.setSolid(c_lv);
        if (codes.size()>5)v6.setSolid(c_lv);
    }
    private void callBack(){
        if (onInputListener==null)return;
        // Deleting from six entries back to five also lands in onInput, so listeners see onSucess
        // again only when the sixth entry is typed anew.
        if (codes.size()==6){
            onInputListener.onSucess(getPhoneCode());
        }else {
            onInputListener.onInput();
        }
    }
    private OnInputListener onInputListener;
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener{
        /**输入成功
         * @param code*/
        void onSucess(String code);
        /**正在输入或者未满6位*/
        void onInput();
    }

    public void showSoftInput(){
        if (imm==null||et_code==null)return;
        // The keyboard request is posted to et_code with a 200 ms delay instead of being made
        // directly. It is skipped when imm or et_code is null.
        et_code.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_code,0);
            }
        },200);
    }

    /**
     * Joins the entries in order. Entries "1", "2", "3" give "123", and an empty list gives an
     * empty string.
     */
    public String getPhoneCode(){
        StringBuilder sb = new StringBuilder();
        for (String s : codes) {
            sb.append(s);
        }
        return sb.toString();
    }
}
