package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the payment-result page as the manifest's URI target (and its extra, injected by @JIntent). */
@RunWith(RobolectricTestRunner.class)
public class PayCallBackTest {

    @Before
    public void setUp() {
        // Only the call is needed here; the backend it returns is not kept.
        Session.backend();
    }

    @Test
    public void uriResultCodeShowsItsTextAndFinishCloses() {
        // errCode 1000 must map to the user-cancelled text; errStr is given but is not what is
        // shown.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("doumao://pay?errCode=1000&errStr=x"));
        PayCallBack act = Robolectric.buildActivity(PayCallBack.class, intent).setup().get();
        assertEquals("用户取消支付", ((TextView) act.findViewById(R.id.tv_info)).getText().toString());
        // The close control is looked up by this numeric id, and clicking it finishes the page.
        act.findViewById(2131363544).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void extraWinsAndNoDataSaysSo() {
        // With a str extra and no URI, the extra's text is shown unchanged.
        Intent withStr = new Intent().putExtra("str", "支付完成");
        PayCallBack act = Robolectric.buildActivity(PayCallBack.class, withStr).setup().get();
        assertEquals("支付完成", ((TextView) act.findViewById(R.id.tv_info)).getText().toString());
        act = Robolectric.buildActivity(PayCallBack.class, new Intent()).setup().get();
        // An intent with neither URI nor extra falls through to the no-data message.
        assertEquals("未获得支付信息！", ((TextView) act.findViewById(R.id.tv_info)).getText().toString());
    }
}
