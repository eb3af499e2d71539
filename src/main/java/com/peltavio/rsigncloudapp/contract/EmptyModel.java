/*
 * Adds no methods to IModel, so implementers owe only IModel's own contract.
 */
package com.peltavio.rsigncloudapp.contract;

import com.jess.arms.mvp.IModel;

public interface EmptyModel extends IModel {

}
