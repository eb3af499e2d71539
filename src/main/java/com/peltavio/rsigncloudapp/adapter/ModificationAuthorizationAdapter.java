/*
 * Binds each project to a row with one or two signing slots. Each slot shows its type name, a
 * checkbox that reflects its authorisation flag, and a rounded status badge coloured by
 * certificate status. Taps on either checkbox are forwarded through BaseQuickAdapter's child-click
 * mechanism, so the owning screen handles the change. A sign list with exactly one entry shows
 * only the first slot; any other size shows both slots and reads entries 0 and 1.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.DetailsListDateInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.view.PeltavioRoundTextView;

import java.util.List;

public class ModificationAuthorizationAdapter extends BaseQuickAdapter<DetailsListDateInfo.ProjectBean, BaseViewHolder> {

    /**
     * Row, checkbox and badge views for the first and second slot; they are reassigned on every
     * bind and carry no state from one row to the next.
     */
    private RelativeLayout signRow1 , signRow2;
    private CheckBox checkBox1 , checkBox2;
    private PeltavioRoundTextView status1 , status2;

    public ModificationAuthorizationAdapter(int layoutResId, List<DetailsListDateInfo.ProjectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailsListDateInfo.ProjectBean item) {
        signRow1 = helper.getView(R.id.sign_row_1);
        signRow2 = helper.getView(R.id.sign_row_2);

        checkBox1 = helper.getView(R.id.modification_sign_1_checkbox);
        checkBox2 = helper.getView(R.id.modification_sign_2_checkbox);

        status1 = helper.getView(R.id.modification_sign_1_status);
        status2 = helper.getView(R.id.modification_sign_2_status);
        status1.setRadius(12);
        status2.setRadius(12);

        // Registering the checkbox ids with addOnClickListener sends their taps to the adapter's
        // OnItemChildClickListener instead of handling them here.
        helper.setText(R.id.sign_name_view,item.getProjectName())
                .addOnClickListener(R.id.modification_sign_1_checkbox)
                .addOnClickListener(R.id.modification_sign_2_checkbox);

        // Any size other than 1 goes to the two-slot branch, which reads get(0) and get(1) without
        // checks, so that list must then hold at least two entries; an empty list fails on get(0).
        if(item.getSign().size() == 1){
            signRow1.setVisibility(View.VISIBLE);
            signRow2.setVisibility(View.GONE);

            helper.setText(R.id.modification_sign_1_name,item.getSign().get(0).getType());

            // Only the exact string "0" leaves the box unchecked; any other value, such as "1" or
            // "", checks it.
            if(item.getSign().get(0).getIsAuth().equals("0")){
                checkBox1.setChecked(false);
            }else{
                checkBox1.setChecked(true);
            }

            // Status "1" gets the normal colours and certificate_status_1, "2" gets the bad
            // colours and certificate_status_2, and any other value falls to the default colours
            // with certificate_status_3.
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
            // Both rows are shown; the second slot's name, checkbox and badge come from entry 1
            // and follow the same rules as the first slot.
            signRow1.setVisibility(View.VISIBLE);
            signRow2.setVisibility(View.VISIBLE);

            helper.setText(R.id.modification_sign_1_name,item.getSign().get(0).getType());
            helper.setText(R.id.modification_sign_2_name,item.getSign().get(1).getType());

            if(item.getSign().get(0).getIsAuth().equals("0")){
                checkBox1.setChecked(false);
            }else{
                checkBox1.setChecked(true);
            }

            if(item.getSign().get(1).getIsAuth().equals("0")){
                checkBox2.setChecked(false);
            }else{
                checkBox2.setChecked(true);
            }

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

            // The second badge uses the same three-way status mapping as the first, driven by
            // entry 1's CerStatus.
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
