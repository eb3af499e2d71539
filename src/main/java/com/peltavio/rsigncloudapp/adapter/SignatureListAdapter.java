/*
 * Binds each signature (SignBean) to a row showing its trimmed serial, a one-shot checked icon, a
 * colored status badge and its validity period. checkedPositions is public so callers can mark a
 * layout position as checked, and convert reads and resets that mark while binding.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.AppSignatureListDataInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.view.PeltavioRoundTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 签名列表
 */

public class SignatureListAdapter extends BaseQuickAdapter<AppSignatureListDataInfo.SignBean, BaseViewHolder> {

    /**
     * Keys are layout positions as strings; a true value means the next bind of that position
     * shows the checked icon.
     */
    public HashMap<String, Boolean> checkedPositions = new HashMap<>();
    private ImageView statusIcon;
    private PeltavioRoundTextView statusText;

    public SignatureListAdapter(int layoutResId, List<AppSignatureListDataInfo.SignBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppSignatureListDataInfo.SignBean item) {

        int pos = helper.getLayoutPosition();
        String signSN = null;
        // Drops the part after the last dash: "AB-12-3" shows as "AB-12", and a serial with no
        // dash is shown whole.
        int dashIndex = item.getSignSn().lastIndexOf("-");
        if (dashIndex == -1) {
            signSN = item.getSignSn();
        } else {
            signSN = item.getSignSn().substring(0, dashIndex);
        }
        helper.setText(R.id.sign_sn, signSN);

        // 选中状态只显示一次，随后复位
        boolean value = false;
        if (checkedPositions.get(String.valueOf(pos)) != null) {
            value = checkedPositions.get(String.valueOf(pos));
        }
        // Resetting to false means only the first bind after marking shows checked; any later
        // rebind of that position draws the unchecked icon.
        if (value) {
            checkedPositions.put(String.valueOf(pos), false);
        }
        statusIcon = helper.getView(R.id.img_sign_status);
        if (value) {
            statusIcon.setImageResource(R.drawable.signature_checkbox_checked);
        } else {
            statusIcon.setImageResource(R.drawable.signature_checkbox_unchecked);
        }

        statusText = helper.getView(R.id.sign_status_text);
        statusText.setRadius(12);

        // Status "3" shows awaiting-audit in orange, "1" shows in-use in green, and any other
        // value shows not-in-use.
        if (item.getCerStatus().equals("3")) {
            statusText.setText(R.string.peltavio_signature_list_wait_audit);
            statusText.setTextColor(mContext.getResources().getColor(R.color.darkorange));
            statusText.setBackColor(mContext.getResources().getColor(R.color.orange));
        } else if (item.getCerStatus().equals("1")) {
            statusText.setText(R.string.peltavio_signature_list_status_use);
            statusText.setTextColor(mContext.getResources().getColor(R.color.green));
            statusText.setBackColor(mContext.getResources().getColor(R.color.common_color_green_bg));
        } else {
            statusText.setText(R.string.peltavio_signature_list_status_not_use);
            statusText.setBackColor(mContext.getResources().getColor(R.color.tab_home_bg));
            statusText.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // Start and end times are joined by a spaced separator into one line.
        helper.setText(R.id.sign_time, item.getCBeginTime() + "   至   " + item.getCEndTime());


    }
}
