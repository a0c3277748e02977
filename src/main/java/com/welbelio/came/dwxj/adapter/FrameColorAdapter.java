/*
 * Shows colour swatches for a frame, with each item an ARGB colour int. The chosen swatch is
 * stored as its colour value in check, not as a position. convert draws the chosen swatch larger,
 * and updateCheck redraws the previous and new swatches.
 */
package com.welbelio.came.dwxj.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbelio.came.dwxj.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class FrameColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Starts as -1, so on first display every swatch is drawn at 24dp.
     */
    private int check = -1;

    public FrameColorAdapter(List<Integer> data) {
        super(R.layout.item_frame_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        View view = helper.getView(R.id.v_item);
        view.setBackgroundColor(item);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // A checked swatch is 28dp square and the others are 24dp, converted to pixels for the
        // current screen density.
        layoutParams.width = layoutParams.height = QMUIDisplayHelper.dp2px(getContext(), check == item ? 28 : 24);
        view.setLayoutParams(layoutParams);
    }

    public void updateCheck(int position) {
        // The old position is found from the stored colour, because check holds a colour and not
        // an index.
        int oldPosition = getItemPosition(check);
        check = getItem(position);
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
    }

    public int getCheck() {
        return check;
    }
}
