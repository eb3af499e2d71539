/*
 * Binds each seal authorisation to a row showing its name, project, validity range and a status
 * icon. It also wires the row's revoke and modify buttons to listeners that the owning screen
 * registers through the two setters. If a listener is left unset, tapping its button does nothing.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.SealAuthorizationInfo;
import com.peltavio.rsigncloudapp.R;

import java.util.List;

public class SealAuthorizationAdapter extends BaseQuickAdapter<SealAuthorizationInfo, BaseViewHolder> {

    private RevokeListener revokeListener;
    private ModifyListener modifyListener;


    public SealAuthorizationAdapter(int layoutResId, List<SealAuthorizationInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SealAuthorizationInfo d) {

        helper.setText(R.id.sign_name_view,d.getName())
                .setText(R.id.modification_auth_item_dec,d.getProjectName())
                .setText(R.id.modification_auth_item_date,"授权有效期"+d.getBeginTime()+"～"+d.getAuthValidity());

        // CerStatus "1" shows modifi_checked, "2" shows revocation, and any other value shows
        // modifi_unchecked.
        helper.setImageResource(R.id.item_modifi_status_icon,d.getCerStatus().equals("1")?R.mipmap.modifi_checked:(d.getCerStatus().equals("2")?R.mipmap.revocation:R.mipmap.modifi_unchecked))
                .setText(R.id.item_revoke,"撤销")
                .setText(R.id.item_modifi,"修改");

        // A new click listener is set on each bind and captures this row's item d, so a recycled
        // row reports the item it currently shows. The revoke callback receives the item's name
        // and authId.
        helper.getView(R.id.item_revoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(revokeListener != null) {
                    revokeListener.onRevoke(v,d.getName(),d.getAuthId());
                }
            }
        });

        // The modify callback receives only the tapped view and the authId.
        helper.getView(R.id.item_modifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modifyListener != null){
                    modifyListener.onModify(v,d.getAuthId());
                }
            }
        });


    }

    public interface RevokeListener {
        void onRevoke(View v ,String name,String id);
    }

    public void setRevokeListener(RevokeListener revokeListener) {
        this.revokeListener = revokeListener;
    }

    public interface ModifyListener {
        void onModify(View v ,String id);
    }

    public void setModifyListener(ModifyListener modifyListener) {
        this.modifyListener = modifyListener;
    }
}
