/*
 * Shows memo notes in a list where the first row is always an add button. Every other row shows a
 * background image and the note's text.
 */
package com.welbelio.came.dwxj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbelio.came.dwxj.R;
import com.welbelio.came.dwxj.entity.MemorandumModel;

import java.util.List;

public class MemorandumAdapter extends BaseQuickAdapter<MemorandumModel, BaseViewHolder> {

    public MemorandumAdapter(List<MemorandumModel> data) {
        super(R.layout.item_memorandum, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemorandumModel item) {
        ImageView imageView = helper.getView(R.id.iv_item);
        TextView textView = helper.getView(R.id.tv_item);
        // The row's position decides its look, so the item placed at index 0 is never shown as a
        // note and its content is ignored.
        if (getItemPosition(item) == 0) {
            imageView.setImageResource(R.mipmap.ic_sticker1_item_add);
            // The text is cleared because the view may be reused from a row that showed a note.
            textView.setText("");
        } else {
            imageView.setImageResource(R.mipmap.ic_sticker1_item_bg);
            textView.setText(item.getContent());
        }
    }
}
