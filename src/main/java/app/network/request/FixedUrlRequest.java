/*
 * Request to a complete URL given at construction, sent without parameters. buildPath returns that
 * URL as given, and shouldAppendParams is always false, so no common parameters and no query
 * string are added.
 */
package app.network.request;

import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class FixedUrlRequest extends BaseRequest {
   String url;

   public FixedUrlRequest(Context context, String url) {
      super(context);
      this.url = url;
      this.setAppendParams(false);
   }

   @Override
   protected String buildPath() {
      return this.url;
   }

   @Override
   protected void prepareParams(Set<NameValuePair<String, String>> set) {
   }

   @Override
   public String getPath() {
      return null;
   }

   @Override
   public boolean shouldAppendParams() {
      return false;
   }
}
