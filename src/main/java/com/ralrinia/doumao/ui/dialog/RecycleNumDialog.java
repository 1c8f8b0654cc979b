/*
 * Confirmation dialog for handing a special account number back in exchange for tickets. It shows
 * the number and its recycle price, and on confirm it posts the number's liangBaseId to the
 * recycle endpoint with this dialog as the response handler. A successful reply shows the server
 * message, notifies the RecycleNum callback and closes the dialog. An unsuccessful reply shows the
 * message and keeps the dialog open, and a network error shows a generic toast.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.EquipNum;
import com.ralrinia.doumao.common.VerticalImageSpan;

import java.util.Map;

import org.calmedex.common.BaseDialog;
import org.calmedex.net.RequestCall;

/**
 * 回收靓号
 */
public class RecycleNumDialog extends BaseDialog implements View.OnClickListener {
    private RecycleNum recycleNum;
    private EquipNum data;

    public RecycleNumDialog(Context context, EquipNum data) {
        super(context, R.style.alert_dialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_recycle_num);
        //提示文本
        TextView tv_msg = findViewById(R.id.tv_msg);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.lhq);
        // The icon is given fixed 15 × 20 dp bounds so it can sit inline in the text.
        drawable.setBounds(0, 0, SizeUtils.dp2px(15), SizeUtils.dp2px(20));
        SpanUtils.with(tv_msg).append("您确定要回收")
                .append(data.getLiangNumber()).setFontSize(18, true).setBold().setForegroundColor(0xFFF77E6A)
                .append("靓号吗？该靓号的回收价格为").append(data.getLiangRecycleTicket()).append("张").append("。")
                .setSpans(new VerticalImageSpan(drawable))
                .append("。").create();


        findViewById(R.id.stv_ok).setOnClickListener(this);
        findViewById(R.id.stv_cancel).setOnClickListener(this);
    }

    public RecycleNumDialog setRecycleNum(final RecycleNum recycleNum) {
        this.recycleNum = recycleNum;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_ok:
                Map<String, Object> body = new ArrayMap<>();
                body.put("liangBaseId", data.getLiangBaseId());
                // The dialog itself is the callback, so the outcome arrives in onResponseSuccess
                // or onResponseError below.
                Api.post("api1_0_0/UserCenter/liangRecycle", body, 0, this);
                break;
            case R.id.stv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onResponseSuccess(RequestCall instance) {
        super.onResponseSuccess(instance);
        // The server's message is shown whether or not the call succeeded. Only success notifies
        // the caller and closes the dialog.
        ToastUtils.showShort(instance.getMsg());
        if (instance.isSuccess()) {
            if (recycleNum != null) recycleNum.recycleNum();
            dismiss();
        }
    }

    @Override
    public void onResponseError(Throwable ex, RequestCall instance) {
        super.onResponseError(ex, instance);
        ToastUtils.showShort("网络连接出错!");

    }

    public interface RecycleNum {
        void recycleNum();
    }
}
