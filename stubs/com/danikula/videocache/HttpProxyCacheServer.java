// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), which no registry here serves.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    /**
     * Starts no local proxy, unlike AndroidVideoCache, whose constructor starts one.
     */
    public HttpProxyCacheServer(Context context) {
    }
}
