/*
 * Hosts a single AnchorListFrag whose list type comes from the "type" extra. The screen is titled
 * "麦时" for type 3 and "工资" for any other value; AnchorFamilyAct opens it with 3 or 4.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.FragmentUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.AnchorListFrag;

import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class AnchorDataTypeAct extends BaseActivity {
    private int type;

    public static void start(Context context,int type){
        Intent intent=new Intent(context,AnchorDataTypeAct.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        // A missing extra falls back to 3, which gives the 麦时 list and title.
        type=getIntent().getIntExtra("type",3);
        ActionBar actionBar=(ActionBar) findViewById(R.id.action_bar);
        if(type==3){
            actionBar.setTitle("麦时");
        }else
            actionBar.setTitle("工资");

        AnchorListFrag anchorListFrag= AnchorListFrag.getInstance(type);
        // The fragment is placed into the frame container of act_anchor_data_type.
        FragmentUtils.add(getSupportFragmentManager(),anchorListFrag,R.id.frame);

    }

    @Override
    public int getContentId() {
        return R.layout.act_anchor_data_type;
    }
}
