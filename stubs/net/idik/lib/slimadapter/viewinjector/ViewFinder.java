// Replacement for SlimAdapter (not served): finds a row's child view by id, typed by the caller (kept outside the generic IViewInjector so raw uses stay typed).
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

public interface ViewFinder {
    <T extends View> T findViewById(int id);
}
