/*
 * Adds no methods to IView, so implementers owe only IView's own contract.
 */
package com.peltavio.rsigncloudapp.contract;

import com.jess.arms.mvp.IView;

public interface EmptyView extends IView {

}
