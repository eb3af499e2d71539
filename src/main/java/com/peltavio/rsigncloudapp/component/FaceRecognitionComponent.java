package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.contract.FaceAuthView;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;

/**
 * @Description: 人脸识别Fragment
 */
public interface FaceRecognitionComponent {
    void inject(FaceRecognitionFragment faceRecognitionFragment);

    interface Builder {
        Builder setModule(FaceAuthView faceAuthView);

        Builder setAppComponent(com.jess.arms.b.a.a_2 component);

        FaceRecognitionComponent build();
    }
}
