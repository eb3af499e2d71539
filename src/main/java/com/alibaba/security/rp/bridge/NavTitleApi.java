/*
 * Sets the navigation bar title from the navTitle field of the JS input. It succeeds only when the
 * bridge is hosted in an RPH5Activity.
 */
package com.alibaba.security.rp.bridge;

import android.content.Context;

import com.alibaba.security.rp.activity.RPH5Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 设置导航栏名字
 */
public class NavTitleApi extends JsApi {

    @Override
    protected boolean execute(String info) {

        // js端调用input内容
        //            navTitle: "title_example"
        String navTitle;

        try {
            JSONObject jsonObject = new JSONObject(info);
            // getString throws when navTitle is missing, so an absent title is rejected instead of
            // being set to empty.
            navTitle = jsonObject.getString("navTitle");
        } catch (JSONException e) {
            String errInfo = e.getLocalizedMessage();
            callback.error();
            return false;
        }

        // Any other host, or no context, gets an error and the title stays unchanged.
        if(context != null && context instanceof RPH5Activity){
            ((RPH5Activity)context).setNavTitle(navTitle);
            callback.success();
        } else {
            callback.error();
        }

        return true;
    }
}
