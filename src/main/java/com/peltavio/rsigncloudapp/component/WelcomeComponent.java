/*
 * Declares injection for WelcomeActivity: the Builder accepts an AuthBaseView and an AppComponent
 * through chainable setters, build() returns the component, and inject receives the activity.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.activity.WelcomeActivity;
import com.peltavio.rsigncloudapp.contract.AuthBaseView;
import com.jess.arms.di.component.AppComponent;

/**
 * @Description: 启动页面选择使用模块
 */
public interface WelcomeComponent {
    void inject(WelcomeActivity welcomeActivity);

    interface Builder {
        //初始化模块和外部组件
        Builder setModule(AuthBaseView module);

        Builder setAppComponent(AppComponent appComponent);

        //构造组件
        WelcomeComponent build();
    }
}
