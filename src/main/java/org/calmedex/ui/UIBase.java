/*
 * Contract shared by BaseActivity and BaseFragment for the layout id, the init and updata hooks,
 * and starting activities.
 */
package org.calmedex.ui;

import android.content.Intent;
import android.os.Bundle;

public interface UIBase {
    int getContentId();

    void init();

    void updata();

    void toActivity(Class<? extends BaseActivity> c);

    void toActivity(Class<? extends BaseActivity> c, Bundle bundle);

    void toActivity(Intent intent);
}
