/*
 * Predicate interface whose isMatch reports whether a given value meets a condition.
 */
package app.cache;

// 匹配条件接口
public interface Matcher<T> {
    boolean isMatch(T t);
}
