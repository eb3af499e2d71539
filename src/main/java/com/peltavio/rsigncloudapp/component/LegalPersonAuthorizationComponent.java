/*
 * Declares how the legal-person authorization activity gets its dependencies: the nested builder
 * takes a certificate-authorization view and the app-wide AppComponent, build() creates this
 * component, and inject() fills the activity.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.activity.LegalPersonAuthorizationActivity;
import com.peltavio.rsigncloudapp.contract.CertificateAuthorizationView;
import com.jess.arms.di.component.AppComponent;

public abstract interface LegalPersonAuthorizationComponent
{
  public abstract void inject(LegalPersonAuthorizationActivity activity);
  
  public static abstract interface Builder
  {
    public abstract Builder setModule(CertificateAuthorizationView view);
    
    public abstract Builder setAppComponent(AppComponent appComponent);
    
    public abstract LegalPersonAuthorizationComponent build();
  }
}
