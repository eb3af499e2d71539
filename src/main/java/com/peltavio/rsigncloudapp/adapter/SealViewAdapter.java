/*
 * Shows each seal as an image decoded from the item's string data, or the app logo when that
 * string is empty. A label below it is chosen from the type code: "1" gives one seal label, any
 * other value the other.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.SignatureListDataInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.util.RequestUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class SealViewAdapter extends BaseQuickAdapter<SignatureListDataInfo.SignBean, BaseViewHolder> {
    public SealViewAdapter(int layoutResId, List<SignatureListDataInfo.SignBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignatureListDataInfo.SignBean item) {

//        签章图片
        ImageView imageView = helper.getView(R.id.seal_view_item_seal_img);

        if(!TextUtils.isEmpty(item.getImg())){
            // RequestUtils turns the string into a Bitmap, which is re-encoded as PNG and handed
            // to Glide as bytes. PNG is lossless, so the quality value 100 is ignored, and a null
            // bitmap from the decode would make compress throw.
            Bitmap bitmap = RequestUtils.stringToBitmap(item.getImg());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
            byte[] bt = baos.toByteArray();
            Glide.with(mContext).load(bt).into(imageView);
        }else{
            Glide.with(mContext).load(R.drawable.peltavio_logo).into(imageView);
        }
//        签章名称
        helper.setText(R.id.seal_view_item_name,item.getType().equals("1")?"企业印章":"法人印章");
    }
}
