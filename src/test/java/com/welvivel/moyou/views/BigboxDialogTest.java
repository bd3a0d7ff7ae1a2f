/*
 * Checks the report dialog. Submitting without touching the choices must pass the reason checked
 * by default (spam marketing) to the listener and close the dialog. After the illegal-information
 * button is checked, submitting the reopened dialog must pass that reason.
 */
package com.welvivel.moyou.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.welvivel.moyou.R;
import com.welvivel.moyou.home.HomeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BigboxDialogTest extends HomeTestBase {

    @Test
    public void theCheckedReasonGoesToTheListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda hand the chosen reason back to the test.
        String[] reason = new String[1];
        BigboxDialog dialog = new BigboxDialog(host, r -> reason[0] = r);
        dialog.show();
        dialog.findViewById(R.id.bigbox_submit).performClick();
        assertEquals("垃圾营销", reason[0]);
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.rb_illegal).performClick();
        dialog.findViewById(R.id.bigbox_submit).performClick();
        assertEquals("违法信息", reason[0]);
    }
}
