/*
 * Immutable value pairing a name with two long counters; all three are set once in the constructor
 * and only read afterwards.
 */
package app.sdk.core.session;

/**
 * 一个成员及其两个计数
 */
public class SessionEntry {
    private final String name;
    private final long first;
    private final long second;

    public SessionEntry(String name, long first, long second) {
        this.name = name;
        this.first = first;
        this.second = second;
    }

    public String getName() {
        return name;
    }

    public long getFirst() {
        return first;
    }

    public long getSecond() {
        return second;
    }
}
