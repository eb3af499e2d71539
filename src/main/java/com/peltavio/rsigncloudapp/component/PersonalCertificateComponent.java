package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.PersonalCertificateFragment;
import com.peltavio.rsigncloudapp.contract.BusinessCardView;

/**
 * Injection contract for PersonalCertificateFragment, built from a BusinessCardView and the app
 * component.
 */
public interface PersonalCertificateComponent {

  void inject(PersonalCertificateFragment fragment);

  interface Builder {
    Builder setModule(BusinessCardView view);

    Builder setAppComponent(com.jess.arms.b.a.a_2 appComponent);

    PersonalCertificateComponent build();
  }
}
