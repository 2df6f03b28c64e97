/*
 * API callback delivering a success Bundle or an integer error code.
 */
package com.telvano.www.calback;

import android.os.Bundle;

public interface OnAPIResponse<TResponse> {
    void onSuccess(Bundle response);
    void onFailure(int errorCode);
}
