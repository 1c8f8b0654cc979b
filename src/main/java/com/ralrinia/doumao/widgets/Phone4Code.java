/*
 * Four-box verification-code entry built on one EditText from the phone_code layout. Each
 * non-empty input is moved out of the field into codes and the field is cleared; a delete key
 * press removes the last entry. After every change, showCode writes the entries into the four
 * TextViews, fills the first n indicator boxes with blue and notifies the listener. The listener
 * receives onSucess with the joined code when four entries exist and onInput otherwise.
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

public class Phone4Code extends RelativeLayout {

    private TextView tv_code1,tv_code2,tv_code3,tv_code4,tv_code5,tv_code6;
    private SuperTextView v1,v2,v3,v4,v5,v6;
    private EditText et_code;

    public Phone4Code(Context context) {
        super(context);
        this.context = context;
        loadView();
    }

    public Phone4Code(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }


    /**
     * Kept for loadView, which is called by both constructors.
     */
    private Context context;
    private InputMethodManager imm;

    private void loadView(){
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View rootView = LayoutInflater.from(context).inflate(R.layout.phone_code,this);
        initView(rootView);
        initEvent();
    }

    private void initView(View rootView) {
        tv_code1 = rootView.findViewById(R.id.tv_code1);
        tv_code2 = rootView.findViewById(R.id.tv_code2);
        tv_code3 = rootView.findViewById(R.id.tv_code3);
        tv_code4 = rootView.findViewById(R.id.tv_code4);
        tv_code5 = rootView.findViewById(R.id.tv_code5);
        tv_code6 = rootView.findViewById(R.id.tv_code6);
        et_code = rootView.findViewById(R.id.et_code);
        v1 = rootView.findViewById(R.id.v1);
        v2 = rootView.findViewById(R.id.v2);
        v3 = rootView.findViewById(R.id.v3);
        v4 = rootView.findViewById(R.id.v4);
        v5 = rootView.findViewById(R.id.v5);
        v6 = rootView.findViewById(R.id.v6);
        ((View) tv_code5.getParent()).setVisibility(GONE);
        ((View) tv_code6.getParent()).setVisibility(GONE);
    }

    /**
     * One entry per accepted input, in typing order; the size check in the watcher caps it at
     * four.
     */
    private List<String> codes = new ArrayList<>();

    private void initEvent() {

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field re-enters this watcher with empty text, and the length check
                // ends that nested call.
                if(editable!=null&&editable.length()>0){
                    et_code.setText("");
                    // Once four entries exist, further input is discarded. The whole field content
                    // becomes one entry, so a paste fills a single box.
                    if(codes.size()<4){
                        codes.add(editable.toString());
                        showCode();
                    }
                }
            }
        });

        et_code.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Acting only on ACTION_DOWN makes one key press remove one entry rather than two.
                // When codes is empty, false is returned and the key is not consumed.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() ==  KeyEvent.ACTION_DOWN){
                    if(codes.size()>0){
                        codes.remove(codes.size()-1);
                        showCode();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The field is emptied, and the watcher ignores empty text. showCode then reports onInput with
     * zero entries.
     */
    public void clear(){
        et_code.setText("");
        codes.clear();
        showCode();

    }

    private void showCode(){
        String s1 = codes.size()>=1?codes.get(0):"";
        String s2 = codes.size()>=2?codes.get(1):"";
        String s3 = codes.size()>=3?codes.get(2):"";
        String s4 = codes.size()>=4?codes.get(3):"";

        tv_code1.setText(s1);
        tv_code2.setText(s2);
        tv_code3.setText(s3);
        tv_code4.setText(s4);

        setColor();
        callBack();
    }

    /**
     * All four boxes are reset to gray, then the first n are filled blue; two entries colour v1
     * and v2.
     */
    private void setColor(){

        int gray = Color.parseColor("#F4F4F4");

        int blue = Color.parseColor("#00DCE0");

        v1.setSolid(gray);
        v2.setSolid(gray);
        v3.setSolid(gray);
        v4.setSolid(gray);

        if(codes.size()>0){
            v1.setSolid(blue);
        }
        if(codes.size()>1){
            v2.setSolid(blue);
        }
        if(codes.size()>2){
            v3.setSolid(blue);
        }
        if(codes.size()>3){
            v4.setSolid(blue);
        }
    }

    private void callBack() {

        // With no listener set, display updates still happen but nothing is reported.
        if(onInputListener==null)return;

        // Exactly four entries, such as 1, 2, 3, 4, report onSucess("1234"); any other count
        // reports onInput.
        if(codes.size() == 4) onInputListener.onSucess(getPhoneCode());

        else onInputListener.onInput();
    }


    private OnInputListener onInputListener;

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener{
        void onSucess(String code);
        void onInput();
    }

    /**
     * The keyboard request is posted on the field's queue to run 200 ms later.
     */
    public void showSoftInput(){
        if(et_code!=null&&imm!=null){
            et_code.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(et_code,0);
                }
            },200);
        }
    }

    /**
     * Joins the entries in order; an entry longer than one character keeps all of its characters.
     */
    public String getPhoneCode(){
        StringBuilder builder = new StringBuilder();
        for(String s:codes){
            builder.append(s);
        }
        return builder.toString();
    }

}
