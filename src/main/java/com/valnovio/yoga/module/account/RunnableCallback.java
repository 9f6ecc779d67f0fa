package com.valnovio.yoga.module.account;

import app.cache.Callback;

/**
 * Adapts a plain Runnable to Callback and ignores the callback value; T is not used.
 */
final class RunnableCallback<T> implements Callback<Void> {
    final Runnable runnable;
    
    RunnableCallback(Runnable runnable) {
        this.runnable = runnable;
    }
    
    @Override
    public final void callback(Void r1) {
        this.runnable.run();
    }
}
