package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.helper.LiveRecTypeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.ralrinia.doumao.Session.*;
import static org.junit.Assert.assertEquals;

/**
 * Job 13: the lives of one type. TypeLiveAct opens from the tag of a LiveRecTypeHelper block (nothing in the app
 * builds one yet, so the block is shown here on its own).
 */
@RunWith(RobolectricTestRunner.class)
public class TypeLiveActTest {

    @Before
    public void setUp() {
        signIn("10001");
    }

    @Test
    public void typeBlockOpensTheListOfItsType() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout block = new FrameLayout(host);
        host.setContentView(block);
        new LiveRecTypeHelper(13).setViewGp(block);
        until(() -> block.getChildCount() == 1);
        assertEquals("直播中|新人糖糖|400|宁波|", texts(block));

        block.findViewById(R.id.iv_tag).performClick();
        Intent open = next();
        assertEquals("13", open.getStringExtra("tid"));

        TypeLiveAct act = Robolectric.buildActivity(TypeLiveAct.class, open).setup().get();
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        until(() -> rows(rv).get(0).contains("新人糖糖"));
        assertEquals(Collections.singletonList("直播中|新人糖糖|400|宁波|"), rows(rv));
    }
}
