/*
 * Lets the user pick one PK type from a spinner filled by a server list, then hands the pick to a
 * listener. onCreate starts the GET request, and the response callback reads
 * getPkBaseList.pkBaseList. setData then turns each entry's pkBaseTitle into a spinner item. The
 * spinner listener keeps the chosen title in selStr. The submit button passes selStr to the
 * listener and dismisses, or shows a toast while selStr is still empty. setOnItemClickListener
 * returns the dialog so it can be chained after the constructor.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class SelectPkTypeDialog extends BaseDialog {

    private Spinner spinner;
    /**
     * Title of the current spinner item; it is written only by onItemSelected and stays null until
     * the spinner reports a selection.
     */
    private String selStr;
    private OnItemClickListener<String> onItemClickListener;

    public SelectPkTypeDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_select_pk_type);
        spinner = (Spinner) findViewById(R.id.spinner);
        // The request is sent before the listeners below are attached, and the spinner has no
        // items until onResponseSuccess fills it.
        Api.get("api1_0_0/AnchorLive/getPkBaseList", 0, this);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selStr = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.stv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(selStr)){
                    ToastUtils.showShort("选择不能为空！");
                }else {
                    if (onItemClickListener!=null)
                        onItemClickListener.onItemClick(selStr);
                    dismiss();
                }
            }
        });

    }

    /**
     * Can be called before or after show(), because the listener is read only when submit is
     * clicked.
     */
    public SelectPkTypeDialog setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()){
            JSONObject data = (JSONObject) call.getData();
            JSONObject pkBase = JSONUtils.getJJson(data,"getPkBaseList");
            JSONArray pkBaseList = JSONUtils.getJJsonArr(pkBase, "pkBaseList");
            //定义下拉数据
            try {
                setData(pkBaseList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    /**
     * Throws JSONException if an entry is not an object or lacks pkBaseTitle; the caller catches
     * it, and the spinner gets no new adapter. A null list shows an error toast instead.
     */
    private void setData(JSONArray pkBaseList)throws JSONException{
        if (null==pkBaseList){
            ToastUtils.showShort("数据出错！");
            return;
        }
        List<String> valList = new ArrayList<>();
        for(int i=0;i<pkBaseList.length();i++){
            JSONObject dataObject = pkBaseList.getJSONObject(i);
            valList.add(dataObject.getString("pkBaseTitle"));
        }
        //声明一个下拉列表的数组适配器
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, valList);
        //设置数组适配器的布局样式
        stringArrayAdapter  .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //设置下拉列表的数组适配器
        spinner.setAdapter(stringArrayAdapter);
    }
}
