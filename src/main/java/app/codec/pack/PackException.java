/*
 * Unchecked error raised by PackWriter when a value cannot be written.
 */
package app.codec.pack;

public class PackException  extends RuntimeException {
    public PackException() {
        super("PackError");
    }
}
