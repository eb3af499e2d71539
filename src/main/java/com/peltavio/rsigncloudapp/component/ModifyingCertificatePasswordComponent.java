package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.ModifyingCertificatePasswordFragment;
import com.peltavio.rsigncloudapp.contract.PasswordView;

/**
 * Injection contract for ModifyingCertificatePasswordFragment, built from a PasswordView and the
 * app component.
 */
public interface ModifyingCertificatePasswordComponent {

  void inject(ModifyingCertificatePasswordFragment fragment);

  interface Builder {
    Builder setModule(PasswordView view);

    Builder setAppComponent(com.jess.arms.b.a.a_2 appComponent);

    ModifyingCertificatePasswordComponent build();
  }
}
