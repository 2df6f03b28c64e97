/*
 * API callback delivering a list of results or an integer error code.
 */
package com.telvano.www.calback;

import java.util.ArrayList;

public interface OnAPIResponseArray<TResponse> {
    void onSuccess(ArrayList<TResponse> response);
    void onFailure(int errorCode);
}
