/*
 * Background-music control panel that starts hidden and passes play and volume actions to a
 * BGMViewListener. Taps on iv_left show or hide the info area and rotate the arrow, and iv_volume
 * shows or hides the volume area. Taps on iv_mute send volume 0 and reset the seek bar. Seek bar
 * progress from 0 to 150 is forwarded as a percentage.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.doumao.R;

public class BGMView extends FrameLayout implements View.OnClickListener{
    private View view;
    private SeekBar seekBar;
    private ImageView iv_start,left;
    private TextView tv_title;
    private TextView tv_pro;
    private View ll_volume;
    private View ll_info;
    public BGMView(Context context) {
        this(context,null);
    }

    public BGMView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BGMView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view= LayoutInflater.from(context).inflate(R.layout.view_bgm,null);
        addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        left=findViewById(R.id.iv_left);
        left.setOnClickListener(this::onClick);
        iv_start=findViewById(R.id.iv_start);
        iv_start.setOnClickListener(this::onClick);
        findViewById(R.id.iv_volume).setOnClickListener(this::onClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onClick);
        findViewById(R.id.iv_mute).setOnClickListener(this::onClick);
        tv_title=findViewById(R.id.tv_title);
        tv_pro=findViewById(R.id.tv_pro);
        ll_volume=findViewById(R.id.ll_volume);
        ll_info=findViewById(R.id.ll_info);
        seekBar=findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // Hidden from the start; nothing in this class shows it again, so the owner must set it
        // visible.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening or closing the info area always collapses the volume area as well.
            case R.id.iv_left:{
                if(ll_info.getVisibility()==VISIBLE){
                    ll_info.setVisibility(GONE);
                    left.setRotation(0);
                }else {
                    ll_info.setVisibility(VISIBLE);
                    left.setRotation(180);
                }
                ll_volume.setVisibility(GONE);
            }
            break;
            case R.id.iv_start: {
                // Sends action(1) on each tap; this view keeps no play state itself, and the icon
                // changes only when the owner calls setPause.
                if(bgmViewListener!=null){
                    bgmViewListener.action(1);
                }
            }
            break;
            case R.id.iv_close: {
                // Only hides the panel; the listener is not told.
                setVisibility(GONE);
            }
            break;
            case R.id.iv_volume: {
                if(ll_volume.getVisibility()==VISIBLE){
                    ll_volume.setVisibility(GONE);
                }else {
                    ll_volume.setVisibility(VISIBLE);
                }
            }
            break;
            case R.id.iv_mute: {
                if(bgmViewListener!=null){
                    bgmViewListener.volume(0);
                }
                tv_pro.setText("0%");
                // The listener is detached while the bar resets, so onProgressChanged does not
                // send a second volume call after volume(0).
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setProgress(0);
                seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            }
            break;
            default:
                break;
        }
    }
    public void setPause(boolean isPause) {
        // true shows the play icon and false shows the stop icon.
        iv_start.setImageResource(isPause?R.drawable.ic_bgm_play:R.drawable.ic_bgm_stop);
    }

    public void setTitle(String title){
        tv_title.setText(title);
        // Being selected lets a marquee-ellipsized TextView scroll its text.
        tv_title.setSelected(true);
        tv_title.setFocusable(true);
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Values outside 0 to 150 are ignored. The int progress reaches the float parameter
            // unchanged, so 80 sends volume(80.0) and shows "80%".
            if(i>-1&&i<=150){
                if(bgmViewListener!=null){
                    bgmViewListener.volume(i);
                }
                tv_pro.setText(i + "%");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private BGMViewListener bgmViewListener;

    public void setBgmViewListener(BGMViewListener bgmViewListener) {
        this.bgmViewListener = bgmViewListener;
    }

    public interface BGMViewListener{
        void action(int playState);
        /**
         * Receives the percentage as the seek bar reports it (0 to 150, or 0 from mute), not a 0
         * to 1 fraction.
         */
        void volume(float scale);
    }
}
