/*
 * Robolectric tests for MainActivity's three menus and its top-bar icon. Permission requests are
 * answered by replying to the captured request intent with a results array of zeros, which Android
 * reads as PERMISSION_GRANTED. Picture selection is faked by calling the picker's static result
 * listener with LocalMedia items, and setUp clears the picker's double-click guard so that the
 * first menu click in each test is accepted.
 */
package com.welbelio.came.dwxj;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.*;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.welbelio.came.dwxj.activity.*;
import com.yalantis.ucrop.*;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The extra key of the system permission request intent; it is used both to read which
     * permissions were asked and to answer them.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // DoubleUtils rejects a click too close to the last one, so its static lastClickTime is
        // reset to 0 before each test.
        Field f = DoubleUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent next(Class<?> c) {
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * One path clicks menu2 for a single pick, and more paths click menu3 for a multi pick;
     * storage is granted up front so no permission request stands in the way.
     */
    private void pick(String... paths) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MANAGE_EXTERNAL_STORAGE);
        main.findViewById(paths.length == 1 ? R.id.menu2 : R.id.menu3).performClick();
        next(PictureSelectorActivity.class);
        LocalMedia[] media = new LocalMedia[paths.length];
        for (int i = 0; i < paths.length; i++) {
            media[i] = new LocalMedia();
            // The content paths differ from the real paths, so the tests can check that the real
            // path is the one passed on.
            media[i].setPath("content://media/" + i);
            media[i].setRealPath(paths[i]);
        }
        // Calls the listener the picker stored statically, as if the user had confirmed the
        // selection.
        PictureSelectionConfig.listener.onResult(Arrays.asList(media));
    }

    /** Job 2: menu1 (free tap, then via video ad) asks storage+camera, opens Camera; top bar opens Mine. */
    @Test
    public void cameraMenuAndMine() {
        // Both rounds must end in the same storage and camera request and then a Camera launch.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.menu1).performClick();
            Intent req = shadowOf(main).getNextStartedActivityForResult().intent;
            String[] asked = req.getStringArrayExtra(NAMES);
            assertEquals(Arrays.asList(MANAGE_EXTERNAL_STORAGE, CAMERA), Arrays.asList(asked));
            shadowOf(main).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra(NAMES, asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[2]));
            next(CameraActivity.class);
        }
        main.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        next(MineActivity.class);
    }

    /** Jobs 2/5/6: menu2 picks one picture -> UCrop 4:3 max 100x100 -> scanned, toasted, opens the editor. */
    @Test
    public void cropMenuToEditor() {
        pick("/sdcard/a.jpg");
        assertEquals(PictureConfig.SINGLE, PictureSelectionConfig.getInstance().selectionMode);
        assertEquals(UCrop.REQUEST_CROP, shadowOf(main).getNextStartedActivityForResult().requestCode);
        Intent ci = next(UCropActivity.class);
        assertEquals(Uri.fromFile(new File("/sdcard/a.jpg")), ci.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(4f, ci.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(3f, ci.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(100, ci.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(100, ci.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        // The crop output must sit in App's image folder, which is where the saved crop is later
        // scanned from.
        String out = UCrop.getOutput(ci).getPath();
        assertEquals(App.getContext().getImgPath(), new File(out).getParent());

        // A cancelled crop must start nothing; only RESULT_OK scans the file, shows the toast and
        // opens the editor with the output path.
        main.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, ci);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(out))));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out));
        assertEquals("图片保存成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(out, next(PicEditorActivity.class).getStringExtra("path"));
    }

    /** Jobs 2/9: menu3 picks 2..9 pictures and opens the splice screen with their real paths. */
    @Test
    public void spliceMenu() {
        pick("/sdcard/a.jpg", "/sdcard/b.jpg");
        // The picker config is a singleton, so after pick it holds the last settings: multiple
        // mode with 2 to 9 pictures.
        PictureSelectionConfig c = PictureSelectionConfig.getInstance();
        assertEquals(PictureConfig.MULTIPLE, c.selectionMode);
        assertEquals(2, c.minSelectNum);
        assertEquals(9, c.maxSelectNum);
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"),
                next(SplicingVerticalActivity.class).getStringArrayListExtra("paths"));
    }
}
