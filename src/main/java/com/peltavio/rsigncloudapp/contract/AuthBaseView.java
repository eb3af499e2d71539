/*
 * Marker interface extending IView; it declares nothing beyond what IView requires.
 */
package com.peltavio.rsigncloudapp.contract;

import com.jess.arms.mvp.IView;

public interface AuthBaseView extends IView {
}
