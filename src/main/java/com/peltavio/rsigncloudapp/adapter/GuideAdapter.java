/*
 * Binds each GuideInfo in the list to a row whose only content is an image, which Glide loads from
 * the item's icon value.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.GuideInfo;
import com.peltavio.rsigncloudapp.R;

import java.util.List;

public class GuideAdapter extends BaseQuickAdapter<GuideInfo, BaseViewHolder> {

    public GuideAdapter(int layoutResId, List<GuideInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideInfo item) {
        ImageView imageView = helper.getView(R.id.guide_item_img);
        // Loading an Integer makes Glide treat the value as an Android resource id rather than as
        // a path or URL.
        Glide.with(mContext).load(Integer.valueOf(item.getIcon())).into(imageView);
    }
}
