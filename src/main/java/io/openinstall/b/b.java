/*
 * Runnable that takes a ClipData from the outer object and passes the first item's HTML text and
 * plain text to that object. When the call's c() result is nonzero, it passes an empty HTML clip
 * back to the outer object.
 */
package io.openinstall.b;

import android.content.ClipData;

class b implements Runnable {

    final a a_4;

    b(final a outer) {
        a_4 = outer;
    }

    @Override
    public void run() {
        final ClipData clip = a_4.d();
        if (clip != null && clip.getItemCount() > 0) {
            final ClipData.Item item = clip.getItemAt(0);
            if (item != null) {
                final String htmlText = item.getHtmlText();
                // getText() may return null, so the plain text is converted to a String only when
                // present.
                final String text = item.getText() == null ? null : item.getText().toString();
                final int p = a_4.a(htmlText, text).c();
                if (p != 0) {
                    a.access$10600(a_4, ClipData.newHtmlText(null, null, null));
                }
            }
        }
    }
}
