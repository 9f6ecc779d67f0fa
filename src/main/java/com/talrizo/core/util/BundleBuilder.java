/*
 * Collects string and boolean arguments into one Bundle through chained calls, each put returning
 * the same builder.
 */
package com.talrizo.core.util;

import android.os.Bundle;

/**
 * Fluent builder of fragment arguments (also used under the name ArgumentBuilder).
 */
public class BundleBuilder {

    private final Bundle bundle = new Bundle();

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    /**
     * Hands out the builder's own Bundle rather than a copy, so puts made afterwards still change
     * it.
     */
    public Bundle build() {
        return bundle;
    }
}
