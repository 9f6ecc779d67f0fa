/*
 * Turns a video id into a Uri and passes it to the consumer callback.
 */
package com.talrizo.mediaplayer.view;

import android.net.Uri;

import androidx.core.util.Consumer;

public interface UrlProvider {

    void onProviderUrl(String vid, Consumer<Uri> urlConsumer);
}
