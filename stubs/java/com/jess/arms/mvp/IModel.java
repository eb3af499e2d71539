// Stand-in for MVPArms' IModel: the data side of a presenter.
package com.jess.arms.mvp;

public interface IModel {

    void onDestroy();
}
