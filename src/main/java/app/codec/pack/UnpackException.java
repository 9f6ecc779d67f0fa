/*
 * Unchecked error raised when packed input is short, malformed or undecodable.
 */
package app.codec.pack;

public class UnpackException extends RuntimeException {
    public UnpackException() {
        this("Unpack error");
    }

    public UnpackException(String message) {
        super(message);
    }
}
