/*
 * Injection contract for MyFragment: its Builder collects an ApplyExitView and the AppComponent,
 * then build returns a component whose inject supplies the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.MyFragment;
import com.peltavio.rsigncloudapp.contract.ApplyExitView;
import com.jess.arms.di.component.AppComponent;

public interface MyFragmentComponent {

  void inject(MyFragment fragment);

  interface Builder {
    Builder setModule(ApplyExitView view);

    Builder setAppComponent(AppComponent appComponent);

    MyFragmentComponent build();
  }
}
