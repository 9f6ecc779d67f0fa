/*
 * A response that always reports failure, whatever its content.
 */
package app.api.account;

import app.network.core.Response;

public class DisabledFlag extends Response {
    public DisabledFlag() {
    }

    @Override
    public boolean isSuccess() {
        return false;
    }
}
