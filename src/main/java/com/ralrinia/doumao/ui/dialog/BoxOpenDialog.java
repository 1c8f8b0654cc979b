/*
 * A popup that shows what an opened box contains: it loads the box's related image and builds a
 * title from the box's base count and related name. The box must be non-null when the dialog is
 * created.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.helper.BoxManager;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class BoxOpenDialog extends BaseDialog {
    private BoxManager.Box box;

    public BoxOpenDialog(Context context, BoxManager.Box box) {
        super(context, R.style.alert_dialog);
        this.box = box;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_box_open);
        ImageView iv_pic = findViewById(R.id.iv_pic);
        ImgUtils.Glide(iv_pic,box.getRelatedImg());
        TextView tv_title = findViewById(R.id.tv_title);
        // The count comes directly before the name, with no separator or unit between them.
        tv_title.setText(box.getBaseBoxCount() + box.getRelatedName());
    }
}
