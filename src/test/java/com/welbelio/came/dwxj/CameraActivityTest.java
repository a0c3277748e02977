/*
 * Drives CameraActivity end to end under Robolectric with native graphics: the flash and switch
 * buttons, the template list, a template sticker made through the watermark dialog, and the
 * shutter that writes a JPEG. Each template is reached by clicking its row in the stickerList
 * RecyclerView and reading back the latest dialog. The saved photo is decoded from App's image
 * folder, and two pixels are sampled to confirm that the sticker was drawn into it.
 */
package com.welbelio.came.dwxj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelio.came.dwxj.activity.CameraActivity;
import com.welbelio.came.dwxj.entity.event.MemorandumEvent;
import com.welbelio.came.dwxj.entity.event.ModelEvent;
import com.zero.magicshow.core.camera.CameraEngine;
import com.zero.magicshow.stickers.DrawableSticker;
import com.zero.magicshow.stickers.Sticker;
import com.zero.magicshow.stickers.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    /**
     * Built once per test and destroyed in tearDown, so each test's activity is torn down even
     * when an assertion fails.
     */
    private final ActivityController<CameraActivity> ctl = Robolectric.buildActivity(CameraActivity.class);

    @After
    public void tearDown() {
        ctl.destroy();
    }

    /**
     * Advances the main looper clock by one second, so that posted and briefly delayed work runs
     * before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Dialog template(CameraActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.stickerList);
        // Scrolling first makes sure the row is bound, since findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Job 4: flash, switch, 9 templates, a template sticker (editor events ignored), shutter saves it in the photo. */
    @Test
    public void takesPhotoWithTemplateSticker() throws Exception {
        CameraActivity a = ctl.setup().get();
        idle();
        ImageButton flash = a.findViewById(R.id.ib_flash);
        // Two taps bring the flash back to off, showing that each tap toggles both the selected
        // state and CameraEngine.light; a third tap turns it on.
        flash.performClick();
        flash.performClick();
        assertFalse(flash.isSelected() || CameraEngine.light);
        flash.performClick();
        assertTrue(flash.isSelected() && CameraEngine.light);
        boolean front = CameraEngine.front;
        a.findViewById(R.id.ib_switch).performClick();
        assertNotEquals(front, CameraEngine.front);

        Set<String> titles = new HashSet<>();
        // Nine distinct titles prove that each of the nine positions opens a different template.
        for (int i = 0; i < 9; i++) {
            Dialog d = template(a, i);
            titles.add(((TextView) d.findViewById(R.id.tv_title)).getText().toString());
            d.dismiss();
        }
        assertEquals(9, titles.size());

        StickerView stickers = a.findViewById(R.id.sticker_view);
        // Position 3 opens one template, and the text entered here is rendered into its sticker.
        Dialog d = template(a, 3);
        ((EditText) d.findViewById(R.id.et_content)).setText("Site A");
        d.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertFalse(d.isShowing());
        Sticker sticker = stickers.getCurrentSticker();
        assertTrue(sticker instanceof DrawableSticker);
        // A memo event and a bare ModelEvent posted from outside the dialog must not replace the
        // current sticker.
        EventBus.getDefault().post(new MemorandumEvent("memo", Color.RED, false));
        EventBus.getDefault().post(new ModelEvent(new ColorDrawable(Color.RED), false));
        assertSame(sticker, stickers.getCurrentSticker());

        a.findViewById(R.id.ib_take_photo).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        File[] saved = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        Bitmap photo;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            photo = BitmapFactory.decodeStream(in);
        }
        int w = stickers.getWidth(), h = stickers.getHeight();
        assertEquals(w, photo.getWidth());
        // Samples the horizontal middle, 4 px below the top of a vertically centred sticker.
        // Example: a 1000 px tall view with a 200 px sticker gives y = 404, which lies on the
        // reddish card.
        int on = photo.getPixel(w / 2, (h - sticker.getHeight()) / 2 + 4);
        // The corner at (2,2) lies outside the sticker; its red and blue must both be near 0x88,
        // within 6.
        int off = photo.getPixel(2, 2);
        assertTrue(Color.red(on) > Color.blue(on) + 100);
        assertEquals(0x88, Color.red(off), 6);
        assertEquals(0x88, Color.blue(off), 6);
    }
}
