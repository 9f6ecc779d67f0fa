/*
 * Callback interface that receives two values of independent types and returns nothing.
 */
package app.cache;

// 回调接口
public interface BiCallback<A, B> {
    void callback(A a, B b);
}
