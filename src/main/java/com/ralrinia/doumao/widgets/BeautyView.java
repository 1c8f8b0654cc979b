/*
 * Full-size overlay that holds the FaceUnity beauty control panel from view_beauty and hides
 * itself when a touch reaches it. Touches that the panel's own controls consume never reach this
 * view's listener, so only taps outside them close the overlay.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.faceunity.nama.ui.FaceUnityView;
import com.ralrinia.doumao.R;

import org.calmedex.Logs;

/**
 * 描述: 美颜VIEW
 */
public class BeautyView extends FrameLayout {

    private FaceUnityView faceUnityView;
    public BeautyView(@NonNull Context context) {
        this(context, null);
    }

    public BeautyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_beauty, null);
        // -1 is MATCH_PARENT in both directions, so the overlay covers the whole view.
        addView(view,new LayoutParams(-1,-1));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logs.i(BeautyView.this,"BeautyView");
                setVisibility(View.GONE);
                // Returning true consumes the touch, so it does not pass through to views
                // underneath.
                return true;
            }
        });
        faceUnityView=findViewById(R.id.fu_beauty_control);
    }

    /**
     * The owner uses this to connect the beauty panel to its processing.
     */
    public FaceUnityView getFaceUnityView() {
        return faceUnityView;
    }
}
