/*
 * Binds each project of a new authorisation to a row with one or two signing slots, showing each
 * slot's type name and a rounded certificate-status badge. No checkbox state is set here, but taps
 * on both checkbox ids are still forwarded through BaseQuickAdapter's child-click listener to the
 * owning screen. A sign list of exactly one entry hides the second row; any other size reads
 * entries 0 and 1.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.NewAuthorizationDataInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.view.PeltavioRoundTextView;

import java.util.List;

public class NewAuthorizationAdapter extends BaseQuickAdapter<NewAuthorizationDataInfo.ProjectBean, BaseViewHolder> {


    /**
     * Slot views for the row being bound, fetched again on every convert call.
     */
    private RelativeLayout signRow1 , signRow2;
    private PeltavioRoundTextView status1 , status2;


    public NewAuthorizationAdapter(int layoutResId, List<NewAuthorizationDataInfo.ProjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewAuthorizationDataInfo.ProjectBean item) {

        signRow1 = helper.getView(R.id.sign_row_1);
        signRow2 = helper.getView(R.id.sign_row_2);

        status1 = helper.getView(R.id.modification_sign_1_status);
        status2 = helper.getView(R.id.modification_sign_2_status);

        // getName supplies the project title, and the checkbox ids are registered as child-click
        // targets. The hosting screen's OnItemChildClickListener then receives their taps with the
        // row position and view id.
        helper.setText(R.id.sign_name_view,item.getName())
                .addOnClickListener(R.id.modification_sign_1_checkbox)
                .addOnClickListener(R.id.modification_sign_2_checkbox);

        status1.setRadius(12);
        status2.setRadius(12);

        // Exactly one entry fills only slot 1. Any other count, including zero, goes to the
        // two-slot branch, which needs at least two entries because it reads get(1) without a
        // check.
        if(item.getSign().size() == 1){
            signRow1.setVisibility(View.VISIBLE);
            signRow2.setVisibility(View.GONE);

            helper.setText(R.id.modification_sign_1_name,item.getSign().get(0).getType());

            // CerStatus "1" maps to the normal style, "2" to the bad style, and any other value,
            // for example "0" or "", to the default style with certificate_status_3.
            if(item.getSign().get(0).getCerStatus().equals("1")){
                status1.setBackColor(mContext.getResources().getColor(R.color.certificate_status_normal));
                status1.setTextColor(mContext.getResources().getColor(R.color.btn_enter_normal));
                status1.setText(R.string.certificate_status_1);
            }else if(item.getSign().get(0).getCerStatus().equals("2")){
                status1.setBackColor(mContext.getResources().getColor(R.color.certificate_status_bad));
                status1.setTextColor(mContext.getResources().getColor(R.color.text_error));
                status1.setText(R.string.certificate_status_2);
            }else{
                status1.setBackColor(mContext.getResources().getColor(R.color.certificate_status_default));
                status1.setTextColor(mContext.getResources().getColor(R.color.item_sign_num));
                status1.setText(R.string.certificate_status_3);
            }

        }else{
            // Both rows are visible, and the slot names come from entries 0 and 1 in that order.
            signRow1.setVisibility(View.VISIBLE);
            signRow2.setVisibility(View.VISIBLE);

            helper.setText(R.id.modification_sign_1_name,item.getSign().get(0).getType());
            helper.setText(R.id.modification_sign_2_name,item.getSign().get(1).getType());

            if(item.getSign().get(0).getCerStatus().equals("1")){
                status1.setBackColor(mContext.getResources().getColor(R.color.certificate_status_normal));
                status1.setTextColor(mContext.getResources().getColor(R.color.btn_enter_normal));
                status1.setText(R.string.certificate_status_1);
            }else if(item.getSign().get(0).getCerStatus().equals("2")){
                status1.setBackColor(mContext.getResources().getColor(R.color.certificate_status_bad));
                status1.setTextColor(mContext.getResources().getColor(R.color.text_error));
                status1.setText(R.string.certificate_status_2);
            }else{
                status1.setBackColor(mContext.getResources().getColor(R.color.certificate_status_default));
                status1.setTextColor(mContext.getResources().getColor(R.color.item_sign_num));
                status1.setText(R.string.certificate_status_3);
            }

            // The second badge uses the identical mapping, driven by entry 1's CerStatus.
            if(item.getSign().get(1).getCerStatus().equals("1")){
                status2.setBackColor(mContext.getResources().getColor(R.color.certificate_status_normal));
                status2.setTextColor(mContext.getResources().getColor(R.color.btn_enter_normal));
                status2.setText(R.string.certificate_status_1);
            }else if(item.getSign().get(1).getCerStatus().equals("2")){
                status2.setBackColor(mContext.getResources().getColor(R.color.certificate_status_bad));
                status2.setTextColor(mContext.getResources().getColor(R.color.text_error));
                status2.setText(R.string.certificate_status_2);
            }else{
                status2.setBackColor(mContext.getResources().getColor(R.color.certificate_status_default));
                status2.setTextColor(mContext.getResources().getColor(R.color.item_sign_num));
                status2.setText(R.string.certificate_status_3);
            }
        }
    }


}
