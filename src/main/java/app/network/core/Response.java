/*
 * Holds the status code and raw body of one request. The setters are package-private, so only code
 * in this package, such as HttpExecutor, fills it.
 */
package app.network.core;

public class Response {

    protected int code;

    protected byte[] body;

    public byte[] getBody() {
        return this.body;
    }

    /**
     * Returns null when the body is null or cannot be decoded.
     */
    public String getBodyString() {
        try {
            return new String(this.body, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Cache hits also report 200; the failure code 1000 does not count as success.
     */
    public boolean isSuccess() {
        return this.code == 200;
    }

    void setBody(byte[] body) {
        this.body = body;
    }

    void setCode(int code) {
        this.code = code;
    }
}
