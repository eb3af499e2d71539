package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.MyFragment;
import com.peltavio.rsigncloudapp.contract.ApplyExitView;

/**
 * Injection contract for MyFragment, built from an ApplyExitView and the app component.
 */
public interface MyFragmentComponent {

  void inject(MyFragment fragment);

  interface Builder {
    Builder setModule(ApplyExitView view);

    Builder setAppComponent(com.jess.arms.b.a.a_2 appComponent);

    MyFragmentComponent build();
  }
}
