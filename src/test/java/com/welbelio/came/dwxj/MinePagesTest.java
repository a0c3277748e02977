/*
 * Robolectric checks for the Mine screen and the pages it opens: each row's target activity, the
 * feedback submit, the about page, and PrivacyActivity's three rule pages. The rule test swaps in
 * the Js WebView shadow, which records each evaluated script instead of running it. That lets the
 * page-finished hook's calls be compared as plain strings, in order.
 */
package com.welbelio.came.dwxj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welbelio.came.dwxj.activity.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    /** Job 10: the rows open feedback, about us, privacy policy (type 0), user agreement (type 1). */
    @Test
    public void mineRows() {
        Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycler_mine);
        // Rows 2 and 3 both open PrivacyActivity and differ only by the type extra, 0 and 1,
        // computed as i - 2.
        String[] pages = {"Feedback", "AboutUs", "Privacy", "Privacy"};
        for (int i = 0; i < 4; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals("com.welbelio.came.dwxj.activity." + pages[i] + "Activity", next.getComponent().getClassName());
            if (i > 1) assertEquals(i - 2, next.getIntExtra("type", -1));
        }
    }

    /** Job 11: submit thanks, closes. */
    @Test
    public void feedback() {
        Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.submit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** Job 12: version text and app icon. */
    @Test
    public void aboutUs() throws Exception {
        Activity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.1", ((TextView) a.findViewById(R.id.tv_app_version)).getText().toString());
        ImageView icon = a.findViewById(R.id.iv_about_us);
        // The icon arrives asynchronously, so the loop sleeps and idles up to 100 times, about 5
        // seconds in all, until a drawable is set.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertNotNull(icon.getDrawable());
    }

    /** Job 13: title and asset page per type; a load runs setCompany, textModify. */
    @Test
    @Config(shadows = Js.class)
    public void rulePages() throws Exception {
        // Type t picks both the expected title and the asset file at the same index; type 2 is a
        // page the Mine rows do not open.
        String[] titles = {"隐私政策", "用户协议", "购买须知"}, files = {"privacy_policy", "user_agreement", "vip"};
        for (int t = 0; t < 3; t++) {
            Activity a = Robolectric.buildActivity(PrivacyActivity.class,
                    new Intent(App.getContext(), PrivacyActivity.class).putExtra("type", t)).setup().get();
            assertEquals(titles[t], ((QMUITopBarLayout) a.findViewById(R.id.topBar)).getTitleView().getText().toString());
            WebView web = a.findViewById(R.id.webView);
            Js js = Shadow.extract(web);
            String url = "file:///android_asset/" + files[t] + ".html";
            assertEquals(url, js.getLastLoadedUrl());
            // onPageFinished is called by hand because the shadow does not load pages; it must
            // produce exactly the two scripts, in this order.
            js.getWebViewClient().onPageFinished(web, url);
            assertEquals(Arrays.asList("setCompany('" + a.getString(R.string.companyname) + "')",
                    "textModify('" + a.getString(R.string.app_name) + "')"), js.run);
            // Reads the bundled asset to check that it carries the company and app class markers.
            String html = new String(a.getAssets().open(files[t] + ".html").readAllBytes());
            assertTrue(html.contains("class=\"company\"") && html.contains("class=\"app\""));
        }
    }

    /**
     * Replaces evaluateJavascript on every WebView in this test, so scripts are appended to run in
     * call order and never executed.
     */
    @Implements(WebView.class)
    public static class Js extends ShadowWebView {
        final List<String> run = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String s, ValueCallback<String> c) {
            run.add(s);
        }
    }
}
