/*
 * Declares injection for FaceRecognitionFragment: the Builder receives a FaceAuthView and an
 * AppComponent, each setter returning the Builder, build() returns the component, and inject then
 * takes the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.FaceAuthView;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;
import com.jess.arms.di.component.AppComponent;

/**
 * @Description: 人脸识别Fragment
 */
public interface FaceRecognitionComponent {
    void inject(FaceRecognitionFragment faceRecognitionFragment);

    interface Builder {
        Builder setModule(FaceAuthView faceAuthView);

        Builder setAppComponent(AppComponent component);

        FaceRecognitionComponent build();
    }
}
