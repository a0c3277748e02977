/*
 * Tests the vertical splice screen. open() writes one solid-colour PNG per entry, launches the
 * screen on those paths and polls until ll_splicing holds one view per picture, since loading
 * completes asynchronously. spliceCutFrameSave then checks scaling, cutting, framing and the JPEG
 * save in that order, each step working on what the previous one left. idle() runs only posts
 * already due, so the loops sleep between idles to let background work post back.
 */
package com.welbelio.came.dwxj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.welbelio.came.dwxj.activity.SplicingVerticalActivity;
import java.io.*;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplicingVerticalActivityTest {
    SplicingVerticalActivity a;

    /** Job 9: stacked in path order at half width, cut alike, framed, saved as JPEG, closed. */
    @Test
    public void spliceCutFrameSave() throws Exception {
        // Each picture has a different aspect ratio. For example, if half were 160, 200×100 would
        // scale to 160×80, 400×400 to 160×160, and 100×300 to 160×480.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE}, w = {200, 400, 100}, h = {100, 400, 300};
        LinearLayout ll = open(colors, w, h);
        int half = a.getResources().getDisplayMetrics().widthPixels / 2;
        for (int i = 0; i < 3; i++) {
            Bitmap b = bmp(ll, i);
            assertEquals(half, b.getWidth());
            // Height keeps the aspect ratio, h × half / w, with ±1 allowed for rounding.
            assertEquals(h[i] * half / w[i], b.getHeight(), 1);
            assertEquals(colors[i], b.getPixel(half / 2, b.getHeight() / 2));
        }

        click(R.id.ib_frame_cut);
        View left = a.findViewById(R.id.iv_frame_cut_left), right = a.findViewById(R.id.iv_frame_cut_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        // Moves the left handle 32 px right and the right handle 16 px left; the cuts are then
        // read back from the handles' final positions.
        drag(left, 32);
        drag(right, -16);
        float range = a.getRightCutX() - a.getLeftCutX();
        // l and r are the fractions cut from each side, measured against the span between the two
        // cut limits.
        float l = (left.getX() - a.getLeftCutX()) / range, r = (a.getRightCutX() - right.getX()) / range;
        assertTrue(l > 0 && r > 0);
        click(R.id.ib_frame_cut_sure);
        // Every picture loses the same fractions: width = half − (int)(half·l) − (int)(half·r),
        // ±1. For example, half 160, l 0.1 and r 0.05 give 160 − 16 − 8 = 136.
        for (int i = 0; i < 3; i++) assertEquals(half - (int) (half * l) - (int) (half * r), bmp(ll, i).getWidth(), 1);

        click(R.id.ib_frame);
        RecyclerView sw = a.findViewById(R.id.recycler_frame_color);
        assertEquals(16, sw.getAdapter().getItemCount());
        // Swatch 2 picked while frame option 1 is active leaves padding 0 and a transparent
        // background. Option 2 then applies 5 dp padding with swatch 2's colour, swatch 5 with
        // option 3 gives 10 dp and its colour, and option 1 removes the frame.
        sw.findViewHolderForAdapterPosition(2).itemView.performClick();
        frame(ll, 0, Color.TRANSPARENT);
        click(R.id.rb_frame2);
        frame(ll, 5, 0xFF44D7B6);
        sw.findViewHolderForAdapterPosition(5).itemView.performClick();
        click(R.id.rb_frame3);
        frame(ll, 10, 0xFFF71100);
        click(R.id.rb_frame1);
        frame(ll, 0, Color.TRANSPARENT);

        click(R.id.top_bar_right_image);
        // Polls up to about 5 s for the background save to finish the activity.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) { Thread.sleep(50); idle(); }
        assertTrue(a.isFinishing());
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(1, saved.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        BitmapFactory.decodeStream(new FileInputStream(saved[0]), null, o);
        assertEquals("image/jpeg", o.outMimeType);
        // Only the header is decoded; its MIME type shows JPEG, and its height must equal the
        // laid-out column's.
        assertEquals(ll.getHeight(), o.outHeight);
    }

    /** A double tap on save leaves no loading dialog open. */
    @Test
    public void doubleSaveLeavesNoLoading() throws Exception {
        open(new int[]{Color.RED}, new int[]{50}, new int[]{50});
        // The first tap is not followed by idle, so the second arrives while the first save is
        // still pending. Both must end in a toast, and no loading dialog may stay open.
        a.findViewById(R.id.top_bar_right_image).performClick();
        click(R.id.top_bar_right_image);
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) { Thread.sleep(50); idle(); }
        assertEquals(2, ShadowToast.shownToastCount());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    /** Job 9: no/empty paths close at once. */
    @Test
    public void noPathsCloses() {
        Intent in = new Intent(App.getContext(), SplicingVerticalActivity.class);
        // The loop runs twice: first with no "paths" extra, then with the empty list that the
        // update clause adds.
        for (int i = 0; i < 2; i++, in.putStringArrayListExtra("paths", new ArrayList<>()))
            assertTrue(Robolectric.buildActivity(SplicingVerticalActivity.class, in).setup().get().isFinishing());
    }

    /** Writes one PNG a colour, opens the splice screen on them and waits until all are stacked. */
    private LinearLayout open(int[] colors, int[] w, int[] h) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            Bitmap b = Bitmap.createBitmap(w[i], h[i], Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            File f = new File(App.getContext().getFilesDir(), i + ".png");
            try (OutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
            paths.add(f.getPath());
        }
        a = Robolectric.buildActivity(SplicingVerticalActivity.class, new Intent(App.getContext(),
                SplicingVerticalActivity.class).putStringArrayListExtra("paths", paths)).setup().get();
        LinearLayout ll = a.findViewById(R.id.ll_splicing);
        for (int i = 0; i < 100 && ll.getChildCount() < colors.length; i++) { Thread.sleep(50); idle(); }
        return ll;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static Bitmap bmp(LinearLayout ll, int i) {
        return ((BitmapDrawable) ((ImageView) ll.getChildAt(i)).getDrawable()).getBitmap();
    }

    /**
     * Sends DOWN and then MOVE by dx, with no UP, so the handle's position after the move is what
     * gets measured.
     */
    private static void drag(View v, float dx) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1 + dx, 1, 0));
    }

    private void frame(LinearLayout ll, int dp, int color) {
        // Padding is compared in pixels: dp × density, rounded. For example, 5 dp at density 2
        // gives 10 px.
        assertEquals(Math.round(dp * a.getResources().getDisplayMetrics().density), ll.getPaddingTop());
        assertEquals(color, ((ColorDrawable) ll.getBackground()).getColor());
    }
}
