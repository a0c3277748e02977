/*
 * Exercises the picture editor under native graphics. openPicture() writes a cyan 100×400 PNG and
 * opens the editor on its path. The tests then click filter and sticker lists, fill the text
 * dialogs and save. Every helper idles the main looper after acting, so posted work and
 * RecyclerView layout finish before the next assertion. save() grants storage itself by calling
 * onRequestPermissionsResult, then polls until the activity finishes, because saving completes off
 * the main thread. ctl is kept so that tearDown can destroy each test's activity.
 */
package com.welbelio.came.dwxj;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welbelio.came.dwxj.activity.PicEditorActivity;
import com.zero.magicshow.stickers.DrawableSticker;
import com.zero.magicshow.stickers.Sticker;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicEditorActivityTest {
    /**
     * The colour of the input picture; tests look for it, or check that nothing else appears, in
     * the output.
     */
    private static final int CYAN = Color.rgb(20, 200, 200);
    private ActivityController<PicEditorActivity> ctl;
    private PicEditorActivity a;

    @After
    public void tearDown() {
        // ctl is null if a test failed before open() ran.
        if (ctl != null) ctl.destroy();
    }

    private static void idle() {
        // idleFor also advances the looper clock by a second, so delayed posts run too, not only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void open(String path) {
        // The editor reads the picture location from the "path" extra.
        ctl = Robolectric.buildActivity(PicEditorActivity.class,
                new Intent(App.getContext(), PicEditorActivity.class).putExtra("path", path)).setup();
        a = ctl.get();
        idle();
    }

    private void openPicture() throws Exception {
        File f = new File(App.getContext().getFilesDir(), "in.png");
        Bitmap b = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        // Lossless PNG at quality 100 keeps every pixel exactly CYAN, which the hidden-watermark
        // save later checks with allMatch.
        b.eraseColor(CYAN);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open(f.getPath());
    }

    private RecyclerView.ViewHolder item(int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        // RecyclerView binds only laid-out positions, so the list scrolls and idles first;
        // otherwise findViewHolderForAdapterPosition would return null.
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos);
    }

    private void click(int list, int pos) {
        item(list, pos).itemView.performClick();
        idle();
    }

    /**
     * Fills and confirms the latest dialog's text field. It returns the dialog so callers can
     * check whether it stayed open, as it does for empty text.
     */
    private static Dialog type(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(text);
        d.findViewById(R.id.tv_confirm).performClick();
        idle();
        return d;
    }

    /**
     * Opens the stickers panel and selects a tab: 0 is the memo list and 1 the templates, as
     * filterTemplateAndSave asserts.
     */
    private void stickersTab(int tab) {
        a.findViewById(R.id.ib_stickers).performClick();
        idle();
        ((TabLayout) a.findViewById(R.id.tl_stickers)).getTabAt(tab).select();
        idle();
    }

    private Sticker current() {
        return ((StickerView) a.findViewById(R.id.sticker_view)).getCurrentSticker();
    }

    private static IntStream pixels(Bitmap b) {
        // Copies all pixels row by row, with stride equal to width, into one stream for anyMatch
        // and allMatch checks.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return IntStream.of(px);
    }

    private boolean shows(int colour) {
        // Renders the sticker view to a bitmap and reports whether any pixel equals the colour
        // exactly, alpha included.
        return pixels(((StickerView) a.findViewById(R.id.sticker_view)).createBitmap()).anyMatch(p -> p == colour);
    }

    /** Save: permission granted through the request, wait for the thread, return the PNG. */
    private Bitmap save() throws Exception {
        a.findViewById(R.id.top_bar_right_image).performClick();
        // The save tap leads to a runtime permission request; answering it with one GRANTED entry
        // lets the save go on.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Polls for up to 100 × 50 ms, about 5 s, idling the looper each time so that work the
        // save posts to the main thread can run.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
        assertEquals("图片保存成功~", ShadowToast.getTextOfLatestToast());
        // The image directory must hold exactly one file, a PNG, which is decoded for pixel
        // checks.
        File[] saved = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        try (FileInputStream in = new FileInputStream(saved[0])) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** A memo page whose view is rebuilt, as the pager does on detach and attach, lists again. */
    @Test
    public void rebuiltMemoPageLists() throws Exception {
        openPicture();
        stickersTab(0);
        // The first fragment is taken as the memo page. Detach and attach destroy and recreate its
        // view, so a non-null adapter shows the list is set up again.
        Fragment f = a.getSupportFragmentManager().getFragments().get(0);
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertNotNull(((RecyclerView) f.requireView().findViewById(R.id.recycler_sticker1)).getAdapter());
    }

    /** Job 6: a path to no file toasts and closes. */
    @Test
    public void missingPictureCloses() {
        open(new File(App.getContext().getFilesDir(), "none.png").getPath());
        assertEquals("图片有误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** Jobs 6, 8: filters (check mark, ad beyond 3), template 0 sticker, back closes panels, save. */
    @Test
    public void filterTemplateAndSave() throws Exception {
        openPicture();
        a.findViewById(R.id.ib_filter).performClick();
        idle();
        assertEquals(VISIBLE, a.findViewById(R.id.ll_filter).getVisibility());
        // After selecting position 2 and then 7, only the selected item shows the iv_item2 mark.
        click(R.id.recycler_filter, 2);
        assertEquals(VISIBLE, item(R.id.recycler_filter, 2).itemView.findViewById(R.id.iv_item2).getVisibility());
        click(R.id.recycler_filter, 7);
        assertEquals(GONE, item(R.id.recycler_filter, 2).itemView.findViewById(R.id.iv_item2).getVisibility());
        assertEquals(VISIBLE, item(R.id.recycler_filter, 7).itemView.findViewById(R.id.iv_item2).getVisibility());
        // Back closes the open panel without finishing the activity.
        a.onBackPressed();
        idle();
        assertEquals(GONE, a.findViewById(R.id.ll_filter).getVisibility());

        stickersTab(1);
        TabLayout tabs = a.findViewById(R.id.tl_stickers);
        assertEquals("备忘录", tabs.getTabAt(0).getText().toString());
        assertEquals("模板", tabs.getTabAt(1).getText().toString());
        // Template 0 adds a drawable sticker once its text is confirmed.
        click(R.id.recycler_sticker2, 0);
        type("Hi");
        assertTrue(current() instanceof DrawableSticker);
        a.onBackPressed();
        idle();
        assertEquals(GONE, a.findViewById(R.id.ll_sticker).getVisibility());
        assertFalse(a.isFinishing());

        Bitmap out = save();
        // The saved corner must be exactly rgb(235, 55, 55). The middle must stay blue-dominant,
        // with blue more than red + 100, as cyan's 200 against 20 does.
        int corner = out.getPixel(1, 1), middle = out.getPixel(50, 200);
        assertEquals(Color.rgb(235, 55, 55), corner);
        assertTrue(Color.blue(middle) > Color.red(middle) + 100);
    }

    /** Job 8: a later template opens after the ad; cancel posts nothing, confirm adds a sticker. */
    @Test
    public void laterTemplateCancelAndConfirm() throws Exception {
        openPicture();
        stickersTab(1);
        // Position 5 is a later template. Cancelling its text dialog closes it and leaves no
        // current sticker; the second click confirms and adds one.
        click(R.id.recycler_sticker2, 5);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(d.isShowing());
        assertNull(current());
        click(R.id.recycler_sticker2, 5);
        type("Later");
        assertTrue(current() instanceof DrawableSticker);
    }

    /** Job 7: add memo (empty refused), tap, recolour, kept after rebuild; hidden watermark adds and saves nothing. */
    @Test
    public void memosAddTapRecolourHideAndKeep() throws Exception {
        openPicture();
        stickersTab(0);
        click(R.id.recycler_sticker1, 0);
        // Empty text is refused with a toast and the dialog stays open, so the next type() fills
        // the same dialog.
        Dialog d = type("");
        assertEquals("请输入备忘录！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        type("Meet 9:00");
        assertFalse(d.isShowing());
        Sticker added = current();
        assertTrue(added instanceof TextSticker);
        // Position 1 adds a second TextSticker, distinct from the one just added, which becomes
        // current.
        click(R.id.recycler_sticker1, 1);
        Sticker tapped = current();
        assertTrue(tapped instanceof TextSticker && tapped != added);
        // Colour swatch 2 must render at least one pixel of exactly 0xFFFF1414 in the sticker
        // view.
        click(R.id.recycler_sticker1_color, 2);
        assertTrue(shows(0xFFFF1414));

        // recreate() rebuilds the activity. The memo list still has two items afterwards, so the
        // added memo was kept.
        ctl.recreate();
        a = ctl.get();
        stickersTab(0);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler_sticker1)).getAdapter().getItemCount());
        click(R.id.recycler_sticker1, 1);
        tapped = current();
        assertTrue(tapped instanceof TextSticker);
        click(R.id.recycler_sticker1_color, 3);
        assertTrue(shows(0xFF1678FF));

        // Hiding the watermark hides the sticker view. Later memo and template taps must leave the
        // current sticker unchanged, and the saved image must be all cyan.
        TextView hide = a.findViewById(R.id.ib_stickers_switch);
        hide.performClick();
        assertEquals("显示水印", hide.getText().toString());
        assertEquals(GONE, a.findViewById(R.id.sticker_view).getVisibility());
        click(R.id.recycler_sticker1, 1);
        stickersTab(1);
        click(R.id.recycler_sticker2, 0);
        type("No");
        assertSame(tapped, current());
        assertTrue(pixels(save()).allMatch(p -> p == CYAN));
    }
}
