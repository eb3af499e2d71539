/*
 * Renders a pop-up menu list in which each row shows its text. The row whose layout position
 * equals the selectedId passed to the constructor also shows a visible check icon and the
 * highlight colour. Every other row shows black text and no icon.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.PoPMenuInfo;
import com.peltavio.rsigncloudapp.R;

import java.util.HashMap;
import java.util.List;

public class PoPMenuAdapter extends BaseQuickAdapter<PoPMenuInfo, BaseViewHolder> {

    private ImageView checkIcon;

    /**
     * Public map from row position, stored as a string, to a one-shot selected flag; a true entry
     * is reset to false when that row is next bound.
     */
    public HashMap<String, Boolean> checkedStates = new HashMap<>();

    /**
     * Compared against String.valueOf(position), so it must hold a decimal position such as "2";
     * null selects no row.
     */
    private String selectedId;


    public PoPMenuAdapter(int layoutResId, List<PoPMenuInfo> data,String selectedId) {
        super(layoutResId, data);
        this.selectedId = selectedId;

    }

    @Override
    protected void convert(BaseViewHolder helper, PoPMenuInfo item) {

        boolean isSelected;
        int pos = helper.getLayoutPosition();

        helper.setText(R.id.pop_item_text,item.getText());

        if (checkedStates.get(String.valueOf(pos)) == null || checkedStates.get(String.valueOf(pos)) == false) {
            isSelected = false;
        } else {
            checkedStates.put(String.valueOf(pos), false);
            isSelected = true;
        }

        checkIcon = helper.getView(R.id.pop_item_img);

        // 更新选中图标和文字颜色
        if (isSelected) {
            checkIcon.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.pop_item_text,mContext.getResources().getColor(R.color.myitem_color));
        } else {
            checkIcon.setVisibility(View.GONE);
            helper.setTextColor(R.id.pop_item_text,mContext.getResources().getColor(R.color.black));
        }

        // This check runs last, so selectedId alone decides the icon visibility and text colour
        // that stay on screen.
        if(selectedId != null && selectedId.equals(String.valueOf(pos))){
            checkIcon.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.pop_item_text,mContext.getResources().getColor(R.color.myitem_color));
        }else{
            checkIcon.setVisibility(View.GONE);
            helper.setTextColor(R.id.pop_item_text,mContext.getResources().getColor(R.color.black));
        }

    }
}
