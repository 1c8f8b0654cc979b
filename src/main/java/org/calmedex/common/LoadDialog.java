/*
 * Shows a loading dialog whose image spins without end, with an optional title applied when the
 * dialog is created.
 */
package org.calmedex.common;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import org.calmedex.Logs;
import org.calmedex.R;

public class LoadDialog extends Dialog{
    private String text;
    public LoadDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);

        // The title is read only here, so setTitle must be called before the dialog is first shown
        // to take effect.
        if(!StringUtils.isEmpty(text)){
            TextView tvTitle= (TextView) findViewById(R.id.tv_title);
            Logs.i(this,"--"+tvTitle);
            tvTitle.setText(text);
        }


        // Rotates to 360 degrees over two seconds and repeats for as long as the dialog lives.
        ObjectAnimator circle = ObjectAnimator.ofFloat(findViewById(R.id.iv_load),"rotation",360);
        circle.setDuration(2000);
        circle.setRepeatCount(ObjectAnimator.INFINITE);
        circle.start();

    }

    public void setTitle(String title) {
        this.text=title;

    }
}
