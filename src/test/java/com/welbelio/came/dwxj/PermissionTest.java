/*
 * Drives the app's permission flow without a real system permission screen. answer() plays back
 * that screen's reply, and confirm() clicks through the dialog the app shows next.
 * assertSettingsPage() checks that the settings page was launched. Each test chains these in
 * order: click or call, answer, confirm. Order matters because answer() pops the next
 * started-for-result intent, so it needs a request to be pending. Rationale flags set on the
 * shadow package manager decide whether a refusal counts as temporary, which brings the retry
 * dialog, or final, which brings the settings dialog.
 */
package com.welbelio.came.dwxj;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.provider.Settings;
import android.view.*;
import android.widget.*;
import com.welbelio.came.dwxj.activity.*;
import com.welbelio.came.dwxj.util.MyPermissionsUtils;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * Extra key under which the request intent carries the asked permission names; the reply must
     * repeat them so the grants can be matched to names.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /**
     * Replies to the pending permission request by echoing its names with one grant code per name,
     * in request order: 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. A second call for the
     * same request finds no pending intent and fails.
     */
    static void answer(Activity a, int... grants) {
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra(NAMES, req.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants));
    }

    /**
     * Asserts that the latest dialog is showing with this title, then taps its confirm button;
     * find() strips the zero-width space that dialog titles carry.
     */
    static void confirm(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(StartFlowTest.find(d.getWindow().getDecorView(), title));
        StartFlowTest.find(d.getWindow().getDecorView(), "确认").performClick();
    }

    /**
     * Pops the next started-for-result intent and checks that it opens this app's details settings
     * under request code 1025, the code that settings returns with.
     */
    static void assertSettingsPage(Activity a) {
        ShadowActivity.IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1025, s.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.intent.getAction());
        assertEquals("package:" + a.getPackageName(), s.intent.getDataString());
    }

    /** Job 3: denied / partly granted -> retry dialog, whose 确认 asks again; all granted goes on. */
    @Test
    public void retryUntilGranted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With rationale true for both permissions, a refusal is not final, so denials lead to the
        // retry dialog rather than the settings one.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(MANAGE_EXTERNAL_STORAGE, true);
        main.findViewById(R.id.menu1).performClick();
        answer(main, -1, -1);
        confirm("相关权限获取失败，是否重新获取权限?");
        // One granted and one refused still brings the retry dialog; only when both are granted
        // does the camera screen start.
        answer(main, 0, -1);
        confirm("相关权限获取失败，是否重新获取权限?");
        answer(main, 0, 0);
        assertEquals(CameraActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 3: denied for good -> settings dialog -> settings page 1025, whose return reaches turnSystemPermissionBack. */
    @Test
    public void deniedForGoodOpensSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No rationale flag is set here, so a refused permission counts as never asked again, and
        // the app offers the settings page.
        main.findViewById(R.id.menu1).performClick();
        answer(main, -1, 0);
        confirm("相关权限被禁止，是否跳转设置界面开启权限?");
        assertSettingsPage(main);

        // CameraActivity is built on its own to test how it handles results. Its engine is cleared
        // by reflection and its frame emptied, so the child count shows only what result handling
        // adds.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Field engine = CameraActivity.class.getDeclaredField("magicEngine");
        engine.setAccessible(true);
        engine.set(camera, null);
        FrameLayout frame = camera.findViewById(R.id.fl_main);
        frame.removeAllViews();
        // Result code 1024 adds nothing; only 1025, the settings return, puts a view into the
        // frame.
        camera.onActivityResult(1024, Activity.RESULT_CANCELED, null);
        assertEquals(0, frame.getChildCount());
        camera.onActivityResult(1025, Activity.RESULT_CANCELED, null);
        assertEquals(1, frame.getChildCount());
    }

    /** Job 3: requestPermissionsTurn: granted -> havePermission; refused -> nothing; refused for good -> settings. */
    @Test
    public void requestPermissionsTurn() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-cell array, so the lambda can count how often the listener runs.
        int[] have = {0};
        MyPermissionsUtils.HavePermissionListener l = () -> have[0]++;
        // When granted, the listener runs once.
        MyPermissionsUtils.requestPermissionsTurn(a, l, CAMERA);
        answer(a, 0);
        assertEquals(1, have[0]);
        // Rationale true makes this refusal temporary: the listener does not run and no settings
        // page opens, so the pending result is null.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        MyPermissionsUtils.requestPermissionsTurn(a, l, CAMERA);
        answer(a, -1);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Rationale false makes the refusal final, which opens the settings page; the listener
        // count stays at 1 throughout.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        MyPermissionsUtils.requestPermissionsTurn(a, l, CAMERA);
        answer(a, -1);
        assertSettingsPage(a);
        assertEquals(1, have[0]);
    }
}
