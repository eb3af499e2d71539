/*
 * Supplies dependencies to the modification-authorization fragment; the nested builder collects a
 * modification-details view and the shared AppComponent before build() creates the component.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.ModificationAuthorizationFragment;
import com.peltavio.rsigncloudapp.contract.ModificationDetailsView;
import com.jess.arms.di.component.AppComponent;

public abstract interface ModificationAuthorizationComponent
{
  public abstract void inject(ModificationAuthorizationFragment fragment);
  
  public static abstract interface ModificationAuthorizationComponentBuilder
  {
    /**
     * setModule receives the view contract object itself, and each setter returns the builder so
     * the calls chain before build().
     */
    public abstract ModificationAuthorizationComponentBuilder setModule(ModificationDetailsView view);
    
    public abstract ModificationAuthorizationComponentBuilder setAppComponent(AppComponent appComponent);
    
    public abstract ModificationAuthorizationComponent build();
  }
}
