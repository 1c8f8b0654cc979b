/*
 * Lists the rewards of a task package, one row per PackageDetailListBean showing its image and
 * "name X count", and closes from a dismiss button.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.TaskBean;

import java.util.List;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class TaskOpenDialog extends BaseDialog {

    private List<TaskBean.PackageDetailListBean> datas;

    public TaskOpenDialog(Context context, List<TaskBean.PackageDetailListBean> datas) {
        super(context, R.style.alert_dialog);
        this.datas = datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_task);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null or empty list leaves the layout's own content in ll_content. Otherwise that
        // content is cleared so only the generated rows remain.
        if (datas != null && !datas.isEmpty()) {
            LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_content.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                TaskBean.PackageDetailListBean bean = datas.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dia_task, null);
                TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                tv_desc.setText(bean.getAwardName() + "X" + bean.getAwardCount());
                ImgUtils.Glide(iv_pic, bean.getAwardImg());
                // -1 is MATCH_PARENT, so each row spans the full width at a fixed 50dp height.
                ll_content.addView(view, new ViewGroup.LayoutParams(-1, SizeUtils.dp2px(50)));
            }
        }

    }
}
