/*
 * Callback interface that receives three values of independent types and returns nothing.
 */
package app.cache;

// 回调接口
public interface TriCallback<A, B, C> {
    void callback(A a, B b, C c);
}
