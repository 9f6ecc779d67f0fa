/*
 * Provides object-level operations that set the HTTP method and a copy-source header on the
 * inherited request state. Each operation then either sends the request at once through
 * syncRequest or hands it to the shared executor, wrapped with an operation type and a callback.
 * The single-argument copy overloads use the configured bucket as the source bucket.
 */
package app.storage.request;

import app.storage.callback.RequestCallback;
import app.storage.common.OperationType;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ObjectRequest extends StorageRequest {
  protected ObjectRequest(PullHeaderView clientConfig, String key) {
    super(clientConfig, key);
  }

  public void copyFrom(String sourceObject)
  {
    copyFrom(this.bucket, sourceObject);
  }

  public void copyFrom(String sourceBucket, String sourceObject)
  {
    this.method = HttpMethod.PUT;
    // The source path is formed as /bucket/object, so bucket a and object b give /a/b.
    this.headers.addHeader("x-oss-copy-source", "/" + sourceBucket + "/" + sourceObject);
    syncRequest(buildRequest());
  }

  public void copyFromInBackgroud(String sourceObject, RequestCallback callback)
  {
    copyFromInBackgroud(bucket, sourceObject, callback);
  }

  public void copyFromInBackgroud(String sourceBucket, String sourceObject, RequestCallback callback)
  {
    method = HttpMethod.PUT;
    headers.addHeader("x-oss-copy-source", "/" + sourceBucket + "/" + sourceObject);
    executor.execute(new WrapperAdapter(this, OperationType.COPY, callback));
  }

  public void delete()
  {
    this.method = HttpMethod.DELETE;
    syncRequest(buildRequest());
  }

  public List<BasicNameValuePair> getMeta()
  {
    // Stays null until a successful synchronous call has filled metadata.
    return metadata == null ? null : metadata.getMetaNameValues();
  }

}
