/*
 * Marks requests whose parameters HttpExecutor appends to the URL query string.
 */
package app.network.request;

import app.network.core.AbstractRequest;

import android.content.Context;

public abstract class BaseRequest extends AbstractRequest {
   public BaseRequest(Context context) {
      super(context);
   }
}
