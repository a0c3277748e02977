// Stand-in for QMUI's arch module (not served by any registry): activity base with an overridable back press.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Back press handling; the default closes the screen as usual.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
