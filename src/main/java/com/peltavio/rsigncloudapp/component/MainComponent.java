package com.peltavio.rsigncloudapp.component;

import com.peltavio.rsigncloudapp.fragment.MainFragment;
import com.peltavio.rsigncloudapp.contract.ApplyView;

/**
 * Contract for injecting MainFragment. Pass the ApplyView to setModule and the app component to
 * setAppComponent, then build().
 */
public abstract interface MainComponent
{
  public abstract void inject(MainFragment fragment);
  
  public static abstract interface MainComponentBuilder
  {
    public abstract MainComponentBuilder setModule(ApplyView view);
    
    public abstract MainComponentBuilder setAppComponent(com.jess.arms.b.a.a_2 appComponent);
    
    public abstract MainComponent build();
  }
}
