/*
 * Robolectric tests for two base pieces: FragmentAdapter2 tying a ViewPager2 to a TabLayout, and
 * BaseFragmentActivity's init and EventBus lifecycle. The adapter test builds a bare host layout
 * in code, pages two BlankFragments, then checks the tab count, a tab's text and the first
 * fragment's top bar title. The activity test uses the nested Host subclass, which records at init
 * whether its layout is already inflated and registers itself with EventBus.
 */
package com.welbelio.came.dwxj;

import static org.junit.Assert.*;

import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welbelio.came.dwxj.adapter.FragmentAdapter2;
import com.welbelio.came.dwxj.base.*;
import com.welbelio.came.dwxj.fragment.BlankFragment;
import java.util.*;
import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CallerPartsTest {

    /** Job 14: FragmentAdapter2 pages BlankFragments (titled Test), a tab per title; wrong count, no text. */
    @Test
    public void fragmentAdapter2Tabs() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        TabLayout tabs = new TabLayout(host);
        ViewPager2 pager = new ViewPager2(host);
        root.addView(tabs);
        // The pager is given a real 300x300 size so that it lays out and attaches the first page's
        // view.
        root.addView(pager, 300, 300);
        host.setContentView(root);
        ArrayList<BaseFragment> pages = new ArrayList<>(Arrays.asList(new BlankFragment(), new BlankFragment()));
        FragmentAdapter2 adapter = new FragmentAdapter2(host, pages, new ArrayList<>(Arrays.asList("A", "B")));
        pager.setAdapter(adapter);
        adapter.setupWithViewPager(tabs, pager);
        // Idling the main looper runs the pending fragment transactions before the first page's
        // view is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getTabCount());
        assertEquals("B", tabs.getTabAt(1).getText());
        QMUITopBarLayout bar = pages.get(0).requireView().findViewById(R.id.topBar);
        assertEquals("Test", bar.getTitleView().getText().toString());

        // The same fragment list is paired with a single title to check how the adapter handles
        // fewer titles than pages.
        adapter = new FragmentAdapter2(host, pages, new ArrayList<>(Arrays.asList("A")));
        pager.setAdapter(adapter);
        adapter.setupWithViewPager(tabs, pager);
        assertNull(tabs.getTabAt(0).getText());
    }

    public static class Host extends BaseFragmentActivity {
        boolean viewAtInit;

        protected int getContentViewId() {
            return R.layout.fragment_blank;
        }

        protected void init() {
            viewAtInit = findViewById(R.id.topBar) != null;
            // Registering during init is what makes the unregister on destroy observable.
            registerEventBus();
        }

        @Subscribe
        public void on(String event) {
        }
    }

    /** Job 14: BaseFragmentActivity inits after its layout and unregisters EventBus on destroy. */
    @Test
    public void baseFragmentActivity() {
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        Host h = c.get();
        assertTrue(h.viewAtInit);
        assertTrue(EventBus.getDefault().isRegistered(h));
        c.destroy();
        assertFalse(EventBus.getDefault().isRegistered(h));
    }
}
