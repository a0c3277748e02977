/*
 * Covers the consent screen shown on start. find() walks a view tree depth-first for a TextView
 * with the given text and is shared with PermissionTest. click() taps such text in the latest
 * dialog, and next() pops the next started intent and checks its target. The tests build
 * StartActivity twice in sequence and rely on the choice being remembered, or not, between those
 * instances.
 */
package com.welbelio.came.dwxj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;
import com.welbelio.came.dwxj.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** The view showing text t (QMUI dialog titles end in a zero-width space). */
    static View find(View v, String t) {
        // Zero-width spaces are stripped before comparing, so titles match the plain string.
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString().replace("\u200B", ""))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), t);
            if (f != null) return f;
        }
        return null;
    }

    static void click(String t) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t).performClick();
    }

    /**
     * getNextStartedActivity pops, so successive calls check starts in the order they happened.
     */
    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Job 1: consent dialog, its rule links, agree -> Launcher -> Main; the next start shows no dialog. */
    @Test
    public void agreeGoesOnAndIsRemembered() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click("隐私政策");
        // The "type" extra tells the two rule links apart: 0 for the first and 1 for the second.
        assertEquals(0, next(start, PrivacyActivity.class).getIntExtra("type", -1));
        click("用户协议");
        assertEquals(1, next(start, PrivacyActivity.class).getIntExtra("type", -1));
        assertFalse(start.isFinishing());
        click("同意");
        Intent launcher = next(start, LauncherActivity.class);
        assertTrue(start.isFinishing());
        Activity l = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        next(l, MainActivity.class);
        assertTrue(l.isFinishing());

        // Comparing the shown-dialog count before and after the second start proves it opened no
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        next(again, LauncherActivity.class);
        assertTrue(again.isFinishing());
    }

    /** Job 1: disagree closes and starts nothing; the dialog comes again on the next start. */
    @Test
    public void disagreeCloses() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        click("不同意");
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // Disagreeing dismisses the dialog and remembers nothing, so the next start shows a fresh
        // one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
