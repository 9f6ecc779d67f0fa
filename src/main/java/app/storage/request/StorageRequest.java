/*
 * Holds the mutable state of one storage request and turns it into an Apache HttpClient call. The
 * constructor takes the shared client and executor from ClientResources and starts with an empty
 * header set. Subclasses set method and headers, then pass buildRequest's result to syncRequest. A
 * 2xx response is returned and may fill metadata. Any other status is thrown as a response
 * exception, and exceptions caught there are passed through HttpUtils.wrapException before being
 * rethrown.
 */
package app.storage.request;

import app.debug.DebugConfig;
import app.storage.common.ClientResources;
import app.storage.common.ObjectMetadata;
import app.storage.common.RequestOptions;
import app.storage.util.HttpUtils;
import app.storage.util.LogUtils;

import java.security.InvalidParameterException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class StorageRequest {

  public enum HttpMethod {
    GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE"), HEAD("HEAD");

    private String label;

    HttpMethod(String label) {
      this.label = label;
    }

    @Override
    public String toString() {
      return this.label;
    }
  };

  /**
   * Static, so it is shared by all instances and reassigned by every constructor call.
   */
  static protected HttpClient httpClient = null;
  protected ExecutorService executor;
  protected ObjectMetadata headers = null;
  protected PullHeaderView clientConfig = null;
  protected String bucket = null;
  protected String key = null;
  protected ObjectMetadata metadata = null;
  protected RequestOptions options = null;
  protected boolean enabled = false;
  protected String url = null;
  /**
   * Null until a subclass sets it; buildRequest calls toString on it, so it must be set first.
   */
  protected HttpMethod method;
  protected AtomicBoolean cancelled;


  protected StorageRequest(PullHeaderView clientConfig, String key)
  {
    // Writes the static field, replacing whatever client an earlier instance stored.
    httpClient = ClientResources.getHttpClient();
    this.bucket = clientConfig.getBucketName();
    this.key = key;
    this.clientConfig = clientConfig;
    this.cancelled = new AtomicBoolean(false);
    this.headers = new ObjectMetadata();
    this.executor = ClientResources.getExecutor();
  }

  protected HttpUriRequest buildRequest()
  {
    url = "http://" + getClientConfig().getHost(HttpUtils.resolveHostKey(this.method.toString())) + "/" + this.key;
    LogUtils.debug("[generateRequest] - " + url);

    HttpRequestBase httpRequestBase = null;
    switch (this.method) {
    case GET:
      httpRequestBase = new HttpGet(url);
      break;

    case PUT:
      httpRequestBase = new HttpPut(url);
      break;

    case DELETE:
      httpRequestBase = new HttpDelete(url);
      break;

    case POST:
      httpRequestBase = new HttpPost(url);
      break;

    case HEAD:
      httpRequestBase = new HttpHead(url);
      break;
    // Reached only if a value is added to HttpMethod without a matching case here.
    default:
      throw new InvalidParameterException("unrecognize http method");
    }

    HttpUtils.prepareRequest(httpRequestBase, this);
    return httpRequestBase;
  }

  public String getBucket()
  {
    return this.bucket;
  }

  public PullHeaderView getClientConfig() {
    return this.clientConfig;
  }

  public String getKey() {
    return this.key;
  }

  /**
   * Gets the request options.
   */
  public RequestOptions getOptions() {
    return options;
  }

  public ObjectMetadata getHeaders()
  {
    return headers;
  }

  /**
   * The synchronous execution of this request.
   */ 
  @SneakyThrows
  protected HttpResponse syncRequest(HttpUriRequest request)
  {
    try {
      if (DebugConfig.isEnabled()) {
        HttpUtils.logRequest(request);
      }

      HttpResponse response = httpClient.execute(request);

      if (DebugConfig.isEnabled()) {
        HttpUtils.logResponse(response);
      }

      // Accepts 200 through 299, so 204 passes while 304 falls through to the error path.
      if (response.getStatusLine().getStatusCode() >= 200 && response.getStatusLine().getStatusCode() < 300)
      {
        // metadata is replaced only for requests HttpUtils marks as carrying object metadata;
        // otherwise the previous value is kept.
        if (HttpUtils.hasObjectMetadata(request)) {
          metadata = HttpUtils.getObjectMetadataFromResponse(response);
        }

        return response;
      }

      // Thrown inside the try, so if it is an Exception the catch below wraps it like any other
      // failure.
      throw HttpUtils.buildResponseException(response, request, this.bucket, this.key);
    }
    catch (Exception e) {
      if (DebugConfig.isEnabled()) {
        e.printStackTrace();
      }
      throw HttpUtils.wrapException(bucket, key, e);
    }
  }

}
