package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.NewAuthorizationFragment;
import com.peltavio.rsigncloudapp.contract.ProjectSealView;

/**
 * Injection contract for NewAuthorizationFragment, built from a ProjectSealView and the app
 * component.
 */
public interface NewAuthorizationComponent {

  void inject(NewAuthorizationFragment fragment);

  interface Builder {
    Builder setModule(ProjectSealView view);

    Builder setAppComponent(com.jess.arms.b.a.a_2 appComponent);

    NewAuthorizationComponent build();
  }
}
