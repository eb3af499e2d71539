/*
 * Injection contract for PersonalCertificateFragment: the Builder pairs a BusinessCardView with
 * the AppComponent, and build produces the component whose inject populates that fragment.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.PersonalCertificateFragment;
import com.peltavio.rsigncloudapp.contract.BusinessCardView;
import com.jess.arms.di.component.AppComponent;

public interface PersonalCertificateComponent {

  void inject(PersonalCertificateFragment fragment);

  interface Builder {
    Builder setModule(BusinessCardView view);

    Builder setAppComponent(AppComponent appComponent);

    PersonalCertificateComponent build();
  }
}
