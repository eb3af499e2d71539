/*
 * Renders one operation-history record per row: a label picked from the record's type code, a
 * formatted time, optional project and certificate-type lines, and a rounded name badge. The badge
 * appears only when the saved preference "type" is "1", and its colours depend on whether the
 * record's name matches the saved user name. The view fields are reassigned from the holder on
 * every bind, so they only ever point at the row currently being bound.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.HistoryInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.view.PeltavioRoundTextView;

public class HistoryAdapter extends BaseQuickAdapter<HistoryInfo.ListBean, BaseViewHolder> {

    private PeltavioRoundTextView nameView;
    private LinearLayout projectLayout;
    private LinearLayout catypeLayout;
    /**
     * Holds the label for the row being bound and is overwritten on each bind.
     */
    private String Name;

    public HistoryAdapter() {
        super(R.layout.history_list_item_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryInfo.ListBean item) {

        projectLayout = helper.getView(R.id.history_item_PROJECT_layout);
        nameView = helper.getView(R.id.sign_name_view);
        nameView.setRadius(12);
        catypeLayout = helper.getView(R.id.history_item_CATYPE_layout);

        //操作类型 1：登录，2：加密，3：解密，4：签章，其他：撤章
        Name = item.getTYPE().equals("1") ? "登录" : item.getTYPE().equals("2") ? "加密" : item.getTYPE().equals("3") ? "解密" : item.getTYPE().equals("4") ? "签章" : "撤章";
        helper.setText(R.id.history_item_info, Name);
        helper.setText(R.id.history_item_time, RequestUtils.formatTime(item.getLTIME()));

        if(!TextUtils.isEmpty(item.getCATYPE())){
            if(item.getCATYPE().equals("法人证书")) {
                projectLayout.setVisibility(View.GONE);
            }else{
                projectLayout.setVisibility(View.VISIBLE);
            }
        }

        //项目名称
        if (!TextUtils.isEmpty(item.getPROJECT())) {
            // This project check runs after the certificate-type check above, so it decides the
            // project line's final visibility.
            projectLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.history_item_PROJECT, item.getPROJECT());
        } else {
            projectLayout.setVisibility(View.GONE);
        }

        //证书类型
        if (!TextUtils.isEmpty(item.getCATYPE())) {
            catypeLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.history_item_CATYPE, item.getCATYPE());
        } else {
            catypeLayout.setVisibility(View.GONE);
        }


        // The preference is read on every bind and compared as a string; only "1" shows the badge,
        // while any other value, or a missing key that defaults to "", hides it.
        if(PrefsHelper.readPref(mContext,"type","").toString().equals("1")){
            nameView.setVisibility(View.VISIBLE);

            // The badge gets the normal colours when the record's NAME equals the stored
            // "UserName", and the error colours for any other name, such as a record from another
            // user.
            if(PrefsHelper.readPref(mContext, "UserName","").toString().equals(item.getNAME())){
                nameView.setText(item.getNAME());
                nameView.setTextColor(mContext.getResources().getColor(R.color.btn_enter_normal));
                nameView.setBackColor(mContext.getResources().getColor(R.color.certificate_status_normal));
            }else{
                nameView.setText(item.getNAME());
                nameView.setTextColor(mContext.getResources().getColor(R.color.text_error));
                nameView.setBackColor(mContext.getResources().getColor(R.color.certificate_status_bad));
            }
        }else{
            nameView.setVisibility(View.GONE);
        }

    }
}
