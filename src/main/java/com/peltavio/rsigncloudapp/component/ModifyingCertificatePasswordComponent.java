/*
 * Declares how ModifyingCertificatePasswordFragment receives its dependencies: the Builder takes a
 * PasswordView and the AppComponent, build yields the component, and inject supplies the fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.ModifyingCertificatePasswordFragment;
import com.peltavio.rsigncloudapp.contract.PasswordView;
import com.jess.arms.di.component.AppComponent;

public interface ModifyingCertificatePasswordComponent {

  void inject(ModifyingCertificatePasswordFragment fragment);

  interface Builder {
    Builder setModule(PasswordView view);

    Builder setAppComponent(AppComponent appComponent);

    ModifyingCertificatePasswordComponent build();
  }
}
