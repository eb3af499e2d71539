/*
 * Binds each certificate to a card that shows its recipient, validity span with remaining days,
 * and project name. The card also shows a kind label and icon picked from the type code, plus a
 * rounded status badge coloured by certificate status.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.BusinessCardDataBean;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.view.PeltavioRoundTextView;

import java.util.List;

public class PersonalCertificateAdapter extends BaseQuickAdapter<BusinessCardDataBean.CaBean, BaseViewHolder> {

    /**
     * Both views are reassigned from the holder on every bind and carry nothing between rows.
     */
    private RelativeLayout tagLayout;
    private PeltavioRoundTextView statusView;

    public PersonalCertificateAdapter(int layoutResId, List<BusinessCardDataBean.CaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessCardDataBean.CaBean item) {


        tagLayout = helper.getView(R.id.ca_tag_layout);
        // The period line joins the begin and end times with " 至 ", and the remaining-days line
        // wraps getDays in full-width parentheses; for example, days 30 gives "（剩余时间30天）".
        helper.setText(R.id.certificate_valid_user,item.getRecipient())
                .setText(R.id.certificate_time,item.getBegintime()+" 至 "+item.getEndtime())
                .setText(R.id.certificate_time_2,"（剩余时间"+item.getDays()+"天）")
                .setText(R.id.certificate_name,item.getProjectName());

        // Only type "1" gets the enterprise-certificate label with the zhengshushuxin icon. Every
        // other value, including "", gets the legal-representative label with the shenfenzheng
        // icon.
        if(item.getType().equals("1")){
            helper.setText(R.id.sign_name_view,"企业证书");
            helper.setImageDrawable(R.id.certificate_valid_type_img,mContext.getResources().getDrawable(R.mipmap.zhengshushuxin));
        }else{
            helper.setText(R.id.sign_name_view,"法人证书");
            helper.setImageDrawable(R.id.certificate_valid_type_img,mContext.getResources().getDrawable(R.mipmap.shenfenzheng));
        }

        if(!TextUtils.isEmpty(item.getTag())){
            if(item.getTag().equals("1")){
                tagLayout.setVisibility(View.GONE);
            }else{
                tagLayout.setVisibility(View.GONE);
            }
        }


        statusView = helper.getView(R.id.certificate_status);
        statusView.setRadius(12);

        // Three-way mapping: "1" gets the normal style, "2" the bad style, and anything else the
        // default style. getCerStatus must not be null, since equals is called on it.
        if(item.getCerStatus().equals("1")){
            statusView.setText(R.string.certificate_status_1);
            statusView.setTextColor(mContext.getResources().getColor(R.color.btn_enter_normal));
            statusView.setBackColor(mContext.getResources().getColor(R.color.certificate_status_normal));
        }else if(item.getCerStatus().equals("2")){
            statusView.setText(R.string.certificate_status_2);
            statusView.setTextColor(mContext.getResources().getColor(R.color.text_error));
            statusView.setBackColor(mContext.getResources().getColor(R.color.certificate_status_bad));
        }else{
            statusView.setText(R.string.certificate_status_3);
            statusView.setTextColor(mContext.getResources().getColor(R.color.item_sign_num));
            statusView.setBackColor(mContext.getResources().getColor(R.color.certificate_status_default));
        }

    }
}
