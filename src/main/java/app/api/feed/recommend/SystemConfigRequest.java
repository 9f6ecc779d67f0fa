/*
 * Parameterless feed request to /systemConfig that, with a production config, starts on one host
 * and moves to another on retry.
 */
package app.api.feed.recommend;

import app.api.feed.BaseFeedRequest;
import app.cache.config.AppConfigManager;
import app.fitness.model.EnvironmentUtils;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class SystemConfigRequest extends BaseFeedRequest {
  private String host;
    public SystemConfigRequest(Context context,String serverHost,String host) {
        super(context);
        this.host = host;
        if(EnvironmentUtils.isProduction(AppConfigManager.getInstance().getConfig())) {
            setBaseUrl("http://"+serverHost+"/ftinfo");
            setRetryCount(2);
        }
    }
    
    @Override
    public String getPath() {
        return "/systemConfig";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }

  @Override
  protected void onRetry(int retryTime, int retryCount){
    if(EnvironmentUtils.isProduction(AppConfigManager.getInstance().getConfig())) {
      setBaseUrl("http://" + host + "/ftinfo");
    }
  }
}
