/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.alibaba.security.biometrics.face.auth.widget;

public interface ImageViewMarker {

}
