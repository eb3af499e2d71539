// Stand-in for MVPArms' IView: the view side of a presenter, with the one default the app calls.
package com.jess.arms.mvp;

public interface IView {

    /** Closes the loading indicator; views that show one override it. */
    default void hideLoading() {
    }
}
