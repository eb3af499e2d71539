/*
 * Injects dependencies into the subaccount login fragment, using a login view and the app-wide
 * AppComponent supplied through the nested builder.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.SubaccountLoginFragment;
import com.peltavio.rsigncloudapp.contract.LoginView;
import com.jess.arms.di.component.AppComponent;

public abstract interface SubaccountLoginComponent
{
  /**
   * Called with the fragment instance, on a component obtained from build(), to fill in its
   * dependencies.
   */
  public abstract void inject(SubaccountLoginFragment fragment);
  
  public static abstract interface SubaccountLoginComponentBuilder
  {
    public abstract SubaccountLoginComponentBuilder setModule(LoginView view);
    
    public abstract SubaccountLoginComponentBuilder setAppComponent(AppComponent appComponent);
    
    public abstract SubaccountLoginComponent build();
  }
}
