/*
 * Injection contract for NewAuthorizationFragment: the Builder takes a ProjectSealView plus the
 * AppComponent, and build returns the component used to inject that fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.NewAuthorizationFragment;
import com.peltavio.rsigncloudapp.contract.ProjectSealView;
import com.jess.arms.di.component.AppComponent;

public interface NewAuthorizationComponent {

  void inject(NewAuthorizationFragment fragment);

  interface Builder {
    Builder setModule(ProjectSealView view);

    Builder setAppComponent(AppComponent appComponent);

    NewAuthorizationComponent build();
  }
}
