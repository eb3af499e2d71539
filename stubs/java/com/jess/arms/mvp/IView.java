// Stand-in for MVPArms' IView: the view side of a presenter.
package com.jess.arms.mvp;

public interface IView {
}
