// Stand-in for the FaceUnity beauty SDK: the beauty control panel. Once a data factory is bound it shows one
// labelled slider per setting, reading the current value from the factory and writing changes back to it.
package com.faceunity.nama.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.nama.data.FaceUnityDataFactory;

public class FaceUnityView extends LinearLayout {

    public FaceUnityView(Context context) {
        this(context, null);
    }

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindDataFactory(final FaceUnityDataFactory factory) {
        removeAllViews();
        for (final String name : factory.getBeautyNames()) {
            final TextView label = new TextView(getContext());
            label.setTextColor(Color.WHITE);
            SeekBar bar = new SeekBar(getContext());
            bar.setMax(100);
            int value = Math.round(factory.getBeauty(name) * 100);
            bar.setProgress(value);
            label.setText(name + " " + value);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    factory.setBeauty(name, progress / 100f);
                    label.setText(name + " " + progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            addView(label);
            addView(bar);
        }
    }
}
