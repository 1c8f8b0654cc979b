package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ralrinia.doumao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the payment-result link doumao://pay?errCode=…&errStr=… opens PayCallBack with the result text. */
@RunWith(RobolectricTestRunner.class)
public class PayCallBackTest {

    private static String info(PayCallBack act) {
        return ((TextView) act.findViewById(R.id.tv_info)).getText().toString();
    }

    @Test
    public void paymentLinkShowsItsResult() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("doumao://pay?errCode=1000&errStr=cancel"));
        assertEquals(PayCallBack.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        PayCallBack act = Robolectric.buildActivity(PayCallBack.class, link).setup().get();
        assertEquals("用户取消支付", info(act));
        act.findViewById(R.id.iv_back).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void unknownCodeShowsTheSentTextAndNoLinkSaysSo() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("doumao://pay?errCode=42&errStr=bank+busy"));
        assertEquals("bank busy", info(Robolectric.buildActivity(PayCallBack.class, link).setup().get()));
        assertEquals("未获得支付信息！", info(Robolectric.buildActivity(PayCallBack.class).setup().get()));
    }
}
