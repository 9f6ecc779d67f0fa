/*
 * Wraps an int read from element field 1; isOn is true only when that value is 1, so the
 * no-argument constructor gives off.
 */
package app.contact;

import app.codec.model.ElementData;

public class Status {
    private int value;

    public Status() {
    }

    public Status(int value) {
        this.value = value;
    }

    public static final Status parse(ElementData in) {
        return new Status(in.getInt(1));
    }

    public boolean isOn() {
        return this.value == 1;
    }
}
