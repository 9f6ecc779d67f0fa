/*
 * Hands out the ImageLoader of a LoaderManager that is held only weakly, so once it has been
 * collected the next call creates and caches a fresh manager.
 */
package com.talrizo.core.ui;

import app.image.loader.ImageLoader;
import app.image.loader.LoaderManager;

import java.lang.ref.WeakReference;

public class ImageLoaderHolder {
	private static WeakReference<LoaderManager> loaderRef;
	
	public static ImageLoader getImageLoader() {
		LoaderManager ref = null;
		if(loaderRef != null) {
			ref = loaderRef.get();
		}
		if(ref == null){
			ref = LoaderManager.newInstance();
			loaderRef = new WeakReference<LoaderManager>(ref);
		}
		return ref.getImageLoader();
	}
}
