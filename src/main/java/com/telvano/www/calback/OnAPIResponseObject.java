/*
 * API callback delivering one typed result or an integer error code.
 */
package com.telvano.www.calback;

public interface OnAPIResponseObject<TResponse> {
    void onSuccess(TResponse response);
    void onFailure(int errorCode);
}
