/*
 * Single-argument callback interface whose callback receives one value and returns nothing.
 */
package app.cache;

// 回调接口
public interface Callback<T> {
    void callback(T t);
}
