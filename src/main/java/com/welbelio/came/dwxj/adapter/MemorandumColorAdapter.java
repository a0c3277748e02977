/*
 * Shows colour choices for a memo, each item a colour int that tints iv_item2. checkPosition
 * records the chosen index. getCurrentColor reads the colour at that index, so the first colour is
 * returned until updateCheck changes it.
 */
package com.welbelio.came.dwxj.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbelio.came.dwxj.R;

import java.util.List;

public class MemorandumColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int checkPosition = 0;

    public MemorandumColorAdapter(List<Integer> data) {
        super(R.layout.item_memorandum_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // setVisible hides iv_item1 without removing its space, so the marked and unmarked rows
        // keep the same size.
        helper.setVisible(R.id.iv_item1, getItemPosition(item) == checkPosition);
        ImageView imageView = helper.getView(R.id.iv_item2);
        imageView.setColorFilter(item);
    }

    public void updateCheck(int position) {
        int oldPosition = checkPosition;
        // Choosing the already checked row redraws nothing.
        if (oldPosition == position) {
            return;
        }
        checkPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(checkPosition);
    }

    public int getCurrentColor() {
        // Looks the colour up at the index each time, so if the data changes, the colour now at
        // that index is returned.
        return getItem(checkPosition);
    }
}
