/*
 * Lets a fragment pass a chosen media item and toolbar title upward.
 */
package com.telvano.www.calback;

import android.support.v4.media.MediaBrowserCompat;

public interface AppFragmentListener {
    void onItemSelected(MediaBrowserCompat.MediaItem item);
    void setToolbarTitle(CharSequence title);
}
