package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.SignatureListFragement;
import com.peltavio.rsigncloudapp.contract.SignatureView;
import com.jess.arms.di.component.AppComponent;

/**
 * Injects into SignatureListFragement. Create it through Builder after supplying an AppComponent
 * and a SignatureView.
 */
public interface SignatureListComponent {
    //写一个 Builder 接口用于创建 Component 实例
    interface Builder {

        //将 AppComponent 添加到 Component 的依赖中
        Builder appComponent(AppComponent appComponent);

        //将 需要的实参通过此方法设置给此Component
        Builder viewModule(SignatureView view);

        //build 方法负责在设置完 Component 的依赖和Module后实例化 Component 并返回
        SignatureListComponent build();

    }

    /**
     * Fills the fragment's injected members from this component.
     */
    void inject(SignatureListFragement fragment);

}
