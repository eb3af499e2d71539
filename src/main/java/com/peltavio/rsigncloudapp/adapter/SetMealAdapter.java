/*
 * Binds each package (PackAgeBean) to a row: convert shows or hides the package name header, then
 * clears the row's project container and refills it with one view per project. createProjectView
 * inflates item_project and fills its own item container through createItemView, one view per
 * item. The view fields are shared and overwritten on every call, and createItemView relies on
 * createProjectView having just set projectNameView to the project view being built, so it can
 * hide that project's title.
 */
package com.peltavio.rsigncloudapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltavio.rsigncloudapp.Info.SetMealDataInfo;
import com.peltavio.rsigncloudapp.R;

import java.util.List;

/**
 * 套餐列表
 */
public class SetMealAdapter extends BaseQuickAdapter<SetMealDataInfo.PackAgeBean, BaseViewHolder> {


    /**
     * Scratch references reassigned for each row and each inflated view; each holds only the most
     * recently built view and carries no state between rows.
     */
    private LinearLayout headerLayout;
    private LinearLayout projectContainer;
    private LinearLayout itemContainer;
    private TextView projectNameView;
    private TextView itemNameView;
    private TextView validityView;
    private TextView amountView;
    private RelativeLayout amountLayout;
    private TextView itemNameRightView;

    public SetMealAdapter(int layoutResId, List<SetMealDataInfo.PackAgeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SetMealDataInfo.PackAgeBean item) {
        //获取套餐名称
        if (!TextUtils.isEmpty(item.getName())) {
            headerLayout = helper.getView(R.id.header_layout);
            headerLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.setmeal_name, item.getName());
        } else {
            headerLayout = helper.getView(R.id.header_layout);
            headerLayout.setVisibility(View.GONE);
        }

        //获取项目列表
        List<SetMealDataInfo.PackAgeBean.ProjectBean> project = item.getProject();
        projectContainer = helper.getView(R.id.project_container);
        // Rows are recycled, so old project views must be cleared first or every rebind would
        // append the projects again.
        projectContainer.removeAllViews();
        for (int i = 0; i < project.size(); i++) {
            projectContainer = helper.getView(R.id.project_container);

            //将项目名称，和项目list添加
            projectContainer.addView(createProjectView(project.get(i)));
        }
    }

    //获取项目view
    private View createProjectView(SetMealDataInfo.PackAgeBean.ProjectBean data) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout params are set explicitly below to fill the
        // width and wrap the height.
        View projectView = LayoutInflater.from(mContext).inflate(R.layout.item_project, null);
        projectView.setLayoutParams(layoutParams);

        projectNameView = projectView.findViewById(R.id.txt_project);
        itemContainer = projectView.findViewById(R.id.item_container);
        projectNameView.setText(data.getProjectName());

        // Items go into this project's own container, not the row's project container.
        for (int i = 0; i < data.getItem().size(); i++) {
            itemContainer.addView(createItemView(data.getItem().get(i)));
        }
        return projectView;
    }

    //获取子项目view
    private View createItemView(SetMealDataInfo.PackAgeBean.ProjectBean.ItemBean data) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_item, null);
        itemView.setLayoutParams(layoutParams);
        amountLayout = itemView.findViewById(R.id.amount_layout);
        itemNameView = itemView.findViewById(R.id.txt_server_item);
        validityView = itemView.findViewById(R.id.txt_validity);
        amountView = itemView.findViewById(R.id.txt_amount);
        itemNameRightView = itemView.findViewById(R.id.txt_server_item_right);

        // Text is set first; the blocks below decide visibility, and the amount or expiry branches
        // may overwrite these texts.
        itemNameView.setText(data.getItemName());
        validityView.setText(data.getValidity());

        //服务名称
        if (!TextUtils.isEmpty(data.getItemName())) {
            itemNameView.setVisibility(View.VISIBLE);
        } else {
            itemNameView.setVisibility(View.GONE);
        }
        //服务时间
        if (!TextUtils.isEmpty(data.getValidity())) {
            validityView.setVisibility(View.VISIBLE);
        } else {
            validityView.setVisibility(View.GONE);
        }
        //金额
        if (!TextUtils.isEmpty(data.getAmount())) {
            amountLayout.setVisibility(View.VISIBLE);
            amountView.setText(data.getAmount());
            itemNameRightView.setText(data.getItemName());
            itemNameView.setVisibility(View.GONE);
            projectNameView.setVisibility(View.GONE);
        } else {
            amountLayout.setVisibility(View.GONE);

            // Only for items with an expiry time and no name: tag "0" shows the no-authorization
            // text, while any other or empty tag shows the remaining-authorization label followed
            // by the validity value.
            if (!TextUtils.isEmpty(data.getExpiryTime()) && TextUtils.isEmpty(data.getItemName())) {
                if (!TextUtils.isEmpty(data.getTag()) && data.getTag().equals("0")) {
                    validityView.setText("暂无可用授权！");
                } else {
                    validityView.setText("剩余授权" + data.getValidity());
                }
            }
        }
        return itemView;
    }
}
