package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

/**
 * 参数集合的通用父类
 */
public abstract class BaseParams {

    protected Bundle params = new Bundle();

    /**
     * 创建Bundle参数信息
     * @return Bundle类型参数
     */
    public Bundle buildParams() {
        // Returns a copy so that changes to the result do not touch params. The copy is shallow,
        // so arrays stored inside are shared.
        Bundle args = new Bundle();
        args.putAll(params);
        return args;
    }

    /**
     * 清除参数信息
     */
    public void clear() {
        params.clear();
    }

    /**
     * 解析传入的Bundle参数，将其封装为BaseParams类型
     * @param params Bundle类型参数
     */
    public void explainParams(Bundle params) {
        // Replaces the whole contents; nothing set before this call survives.
        clear();
        this.params.putAll(params);
    }

    /**
     * 从参数信息中根据key获取参数，使用String返回
     * @param paramKey 参数key值
     * @return String类型参数
     */
    public String getParam(String paramKey) {
        return this.params.getString(paramKey);
    }

    /**
     * Returns the live Bundle, and FaceParamsHelper.explain writes through it directly.
     */
    public Bundle getParams() {
        return this.params;
    }

    /**
     * 存入新的参数信息，Set数据类型为String类型
     * @param paramKey 参数名
     * @param paramValue 参数值
     */
    public void setParam(String paramKey, String paramValue) {
        this.params.putString(paramKey, paramValue);
    }
}
