/*
 * Wires up the main fragment: the nested builder receives an apply view and the shared
 * AppComponent, then build() returns a component whose inject() supplies the fragment's
 * dependencies.
 */
package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.MainFragment;
import com.peltavio.rsigncloudapp.contract.ApplyView;
import com.jess.arms.di.component.AppComponent;

public abstract interface MainComponent
{
  public abstract void inject(MainFragment fragment);
  
  public static abstract interface MainComponentBuilder
  {
    public abstract MainComponentBuilder setModule(ApplyView view);
    
    public abstract MainComponentBuilder setAppComponent(AppComponent appComponent);
    
    public abstract MainComponent build();
  }
}
