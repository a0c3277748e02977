/*
 * Shows items that are drawable resource ids, each set as the image of iv_item1, with no other
 * state.
 */
package com.welbelio.came.dwxj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbelio.came.dwxj.R;

import java.util.List;

public class ModelAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ModelAdapter(List<Integer> data) {
        super(R.layout.item_model, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item1, item);
    }
}
