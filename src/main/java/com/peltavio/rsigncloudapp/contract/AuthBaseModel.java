/*
 * Marker interface extending IModel; it declares nothing beyond what IModel requires.
 */
package com.peltavio.rsigncloudapp.contract;

import com.jess.arms.mvp.IModel;

public interface AuthBaseModel extends IModel {
}
