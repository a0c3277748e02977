/*
 * Shows filter choices as list rows, each with a thumbnail and a name taken from FilterTypeHelper
 * for its MagicFilterType. checkPosition is the adapter's only state. updateCheckPosition changes
 * it and redraws the old and new rows, so convert moves the check mark between them.
 */
package com.welbelio.came.dwxj.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbelio.came.dwxj.R;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<MagicFilterType, BaseViewHolder> {
    /**
     * Index of the checked row; the first row starts checked until updateCheckPosition is called.
     */
    private int checkPosition = 0;

    public FilterAdapter(List<MagicFilterType> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicFilterType item) {
        helper.setImageResource(R.id.qiv2_item, FilterTypeHelper.FilterType2Thumb(item));
        ((TextView) helper.getView(R.id.tv_item)).setText(FilterTypeHelper.FilterType2Name(item));
        int position = getItemPosition(item);
        // Rows at positions 0 to 3 hide iv_item1 and every later row shows it; iv_item2 shows only
        // on the row whose position equals checkPosition.
        helper.setGone(R.id.iv_item1, position <= 3);
        helper.setGone(R.id.iv_item2, position != checkPosition);
    }

    public void updateCheckPosition(int position) {
        if (position == checkPosition) {
            return;
        }
        // Both rows are refreshed: choosing 5 while 2 is checked redraws row 2 without the mark
        // and row 5 with it, and choosing 2 again returns early with no redraw.
        int old = checkPosition;
        checkPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(checkPosition);
    }
}
