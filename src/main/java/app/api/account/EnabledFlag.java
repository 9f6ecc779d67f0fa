/*
 * A response that always reports success, whatever its content.
 */
package app.api.account;

import app.network.core.Response;

public class EnabledFlag extends Response {

    @Override
    public boolean isSuccess() {
        return true;
    }
}
