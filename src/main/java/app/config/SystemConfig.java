/*
 * Holds the app's server-delivered configuration as one shared instance and answers typed queries
 * by reading single keys from its string map. onInit restores the last saved ConfigData from local
 * storage. requestUpdateSystemConfig fetches a fresh copy and, on success, replaces the field,
 * writes it back through saveToFile and posts an update notification. Most getters catch lookup
 * and parse failures and fall back to a fixed default. Ad flags are on for "1" or a
 * case-insensitive "true", and most of them are also on whenever the current user is an admin.
 */
package app.config;

import com.valnovio.yoga.R;
import app.api.feed.recommend.SystemConfigRequest;
import app.cache.OnceInitializer;
import app.cache.config.AppConfigManager;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.ConfigData;
import app.fitness.model.Cdn;
import app.fitness.model.device.DeviceRule;
import app.fitness.model.ApiServer;
import app.fitness.model.ShareObject;
import app.fitness.model.UserProfile;
import app.fitness.model.VersionInfo;
import app.fitness.model.Program;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.content.Context;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Exposed as a single eagerly created instance and plugged into OnceInitializer by implementing
 * its isInitialized and onInit hooks.
 */
public class SystemConfig extends OnceInitializer {

    private final Map<String, DeviceRule> deviceRules = new ConcurrentHashMap<>();
    /**
     * Stays null until onInit finds a saved file or a request succeeds. Most getters test it first
     * and return their default while it is null.
     */
    private ConfigData systemConfig;


    private void addHackDeviceInBlackList(List<DeviceRule> deviceRules, String brand, String model){
        DeviceRule r = null;
        for(DeviceRule rule : deviceRules){
            if(brand.equalsIgnoreCase(rule.getBrand())){
                r = rule;
                break;
            }
        }
        if(r == null){
            r = new DeviceRule();
            r.setBrand(brand);
            deviceRules.add(r);
        }
        List<String> models = r.getModelsBlackList();
        if(models == null){
            models = new ArrayList<>();
            r.setModelsBlackList(models);
        }
        boolean fi = false;
        for(String m : models){
            if(m != null && m.equalsIgnoreCase(model)){
                fi = true;
                break;
            }
        }
        if(!fi){
            models.add(model);
        }

    }

    private void addHackDeviceInWhiteList(List<DeviceRule> deviceRules, String brand, String model){
        DeviceRule r = null;
        for(DeviceRule rule : deviceRules){
            if(brand.equalsIgnoreCase(rule.getBrand())){
                r = rule;
                break;
            }
        }
        if(r == null){
            r = new DeviceRule();
            r.setBrand(brand);
            deviceRules.add(r);
        }
        List<String> models = r.getModelsWhiteList();
        if(models == null){
            models = new ArrayList<>();
            r.setModelsWhiteList(models);
        }
        boolean fi = false;
        for(String m : models){
            if( m != null && m.equalsIgnoreCase(model)){
                fi = true;
                break;
            }
        }
        if(!fi){
            models.add(model);
        }

    }

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same config state.
     */
    private static final SystemConfig instance = new SystemConfig();

    public static final SystemConfig getInstance() {
        return instance;
    }

    public String getUserProtocol() {
        if (this.systemConfig != null) {
            try {
                // The value comes from the "privacyProtocol" key. A missing or whitespace-only
                // value, or an exception such as a null map from getConfigs, falls through to the
                // built-in agreement URL below.
                String content = this.systemConfig.getConfigs().get("privacyProtocol");
                if (content != null && content.trim().length() > 0) {
                    return content;
                }
            } catch (Exception e) {
            }
        }

        return "http://fitness-app.example/agreement/yoga_secret.html";
    }

    public boolean isHideIm4Member() {
        // Hidden unless the config holds a non-empty value that is neither "1" nor true
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("hideIm4Member");
                // For example "0" or "no" give false, while null, "", "1" or "TRUE" give true.
                // Boolean.parseBoolean ignores case.
                if (v != null && v.trim().length() > 0 && !"1".equals(v) && !Boolean.parseBoolean(v)) {
                    return false;
                }
            } catch (Exception e) {
            }
        }

        return true;
    }

    public boolean isAdFeedNearby() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adFeedNearby");
                // On when the value is "1", when it is "true" in any case, or when isAdmin holds
                // for getCurrentUserOrFake. For example "yes" is off for a normal user but on for
                // an admin. A null value fails both string tests without throwing, so only the
                // admin check decides.
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                // Reached when getConfigs returns null or the user lookup throws; the flag then
                // reads as off even for admins.
                return false;
            }
        }

        return false;
    }

    public boolean isAdFeedRecommend() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adFeedRecommend");
                // Same rule as isAdFeedNearby: "1", case-insensitive "true", or an admin user
                // turns it on, and any exception turns it off.
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdDisBanner() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adDisBanner");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdDisDiet() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adDisDiet");
                // Same three-way test as the other ad flags, applied to the "adDisDiet" key.
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdDisMoti() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adDisMoti");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdDisQa() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adDisQa");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdDisTips() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adDisTips");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdInfoVideoBanner() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adInfoVideoBanner");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdNewBilli() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adNewBilli");
                // Unlike the other ad flags, there is no admin override: only "1" or "true" turns
                // this on.
                return "1".equals(v) || Boolean.parseBoolean(v);
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdBoot() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adBoot");
                // Uses the shared ad-flag rule with the "adBoot" key. "adBootTv" below is a
                // separate key, so the two can differ.
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdBootTv() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adBootTv");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdBbsHot() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adBbsHot");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdTrainBanner() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adTrainBanner");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdPauseVideo() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adPauseVideo");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdPreVideo() {

        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adPreVideo");
                // Same rule as the other video ad flags: "1", "true" or an admin user.
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public boolean isAdSufVideo() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("adSufVideo");
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public boolean isShowYqyl() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("showYqyl");
                // A null or blank value is rejected before the parse, and there is no admin
                // override. Only "1" or "true" turns this on.
                if (v == null || v.trim().length() == 0) {
                    return false;
                }
                return "1".equals(v) || Boolean.parseBoolean(v);
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * The file key must match the one onInit loads from, or the saved config will not be found on
     * the next start.
     */
    public void saveToFile(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_SYSTEM_CONFIG", this.systemConfig);
    }

    private boolean loaded;

    @Override
    protected boolean isInitialized() {
        // Both conditions are required. On a first launch with no saved file, onInit has run but
        // systemConfig is null, so this still reports false.
        return this.loaded && this.systemConfig != null;
    }

    @Override
    protected void onInit(Context context) {
        // loaded is set even when loadObject returns null, so a missing file leaves loaded true
        // but isInitialized false.
        this.loaded = true;
        this.systemConfig = FileUtil.loadObject(context, "KEY_FILE_SYSTEM_CONFIG", ConfigData.class);
    }

    public boolean isAdvCheckPackageInstall() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("advCheckPackageInstall");

                // Shares the ad-flag rule, including the admin override. An exception lands in the
                // empty catch and falls to the final false.
                return "1".equals(v) || Boolean.parseBoolean(v) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUserOrFake());
            } catch (Exception e) {
            }
        }

        return false;
    }

    public final List<Cdn> getCDNs() {
        List<Cdn> rt = new ArrayList<>();
        try {
            // There is no null check on systemConfig here. A null config, a null map or a null
            // list from the parser throws, the exception is swallowed, and the method returns an
            // empty list rather than null.
            rt.addAll(JsonUtil.fromJsonStringToList(this.systemConfig.getConfigs().get("cdn"), Cdn.class));
        } catch (Exception e) {

        }
        return rt;
    }

    public ApiServer getApiServer() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("apiServer");
                if (v != null && v.trim().length() > 0) {
                    // A missing or blank value skips parsing and returns null. A parse result of
                    // null is returned as is.
                    ApiServer rt = JsonUtil.fromJsonString(v, ApiServer.class);
                    if (rt != null) {
                        // The name is always overwritten, whatever the JSON held.
                        rt.setName("Production");
                    }
                    return rt;
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    public int getPageSize() {
        if (this.systemConfig != null) {
            try {
                // Negative values are clamped to zero: "20" gives 20 and "-5" gives 0. A null or
                // non-numeric value such as " 20" or "abc" makes parseInt throw, which yields 10.
                return Math.max(0, Integer.parseInt(this.systemConfig.getConfigs().get("pageSize")));
            } catch (Exception e) {
                return 10;
            }
        }

        return 10;
    }

    public String getImgHost() {
        // Unlike most getters, this one checks for a null map here. With a null map it returns the
        // built-in host directly and never consults AppConfigManager.
        if (this.systemConfig != null && this.systemConfig.getConfigs() != null) {
            try {
                String v = this.systemConfig.getConfigs().get("imgHost");
                if (v != null && v.trim().length() > 0) {
                    return v;
                }
                // Second choice is the image host from AppConfigManager's server config. If that
                // is also blank, control falls to the built-in host. If that lookup throws, the
                // catch returns the built-in host.
                v = AppConfigManager.getInstance().getServerConfig().getImageHost();
                if (v != null && v.trim().length() > 0) {
                    return v;
                }
            } catch (Exception e) {
                return "fitness-app.example";
            }
        }

        return "fitness-app.example";
    }

    public ShareObject getInviteShareObject() {
        if (this.systemConfig != null) {
            // No try block wraps this line, so any exception thrown by getConfigs or
            // JsonUtil.fromJsonString reaches the caller.
            return JsonUtil.fromJsonString(this.systemConfig.getConfigs().get("inviteShareObject"), ShareObject.class);
        }

        return null;
    }

    public String getInviteActivityUrl() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("inviteActivityUrl");
                if (v != null && v.trim().length() > 0) {
                    return v;
                }
            } catch (Exception e) {
            }
        }

        // Fallback built from the AppConfigManager base URL. It ends with an empty token query
        // parameter, so callers get a prefix.
        return AppConfigManager.getInstance().getServerConfig().getBase() + "/invite/index.html?token=";
    }

    public String getLogoUrl() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("logoUrl");
                if (v != null && v.trim().length() > 0) {
                    return v;
                }
            } catch (Exception e) {
            }
        }

        return "http://info.fitness-app.example/app_logo.jpg@320";
    }

    public String getMovementVersion() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("movementVersion");
                if (v != null && v.trim().length() > 0) {
                    return v;
                }
            } catch (Exception e) {
            }
        }

        // Returns null when the key is absent or blank, whereas getPasterVersion below returns an
        // empty string in that case.
        return null;
    }

    public String getPasterVersion() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("pasterVersion");
                if (v != null && v.trim().length() > 0) {
                    return v;
                }
            } catch (Exception e) {
            }
        }

        // An empty string, not null, signals no paster version.
        return "";
    }

    public final String getClientPageUrl(Program program) {
        // Does not read systemConfig. The program id is spliced into a path under the server base
        // URL, so a null program throws NullPointerException.
        return AppConfigManager.getInstance().getServerConfig().getBase() + "/client/p" + program.getId() + ".html?showDaily=1";
    }

    public String getProgramVersion() {
        if (this.systemConfig != null) {
            try {
                // Returns the raw value with no blank check, so it may be null, empty or
                // whitespace.
                return this.systemConfig.getConfigs().get("programVersion");
            } catch (Exception e) {

            }
        }
        return null;
    }

    public void requestUpdateSystemConfig(final Context context, String imgHost, String characterName, final ApiClient.ActionCallback<ConfigData> callback) {

        // The request carries the caller's image host and character name. The result is delivered
        // asynchronously through ApiClient.execute.
        SystemConfigRequest request = new SystemConfigRequest(context, imgHost, characterName);
        ApiClient.execute(request, ConfigData.class, new ApiClient.ActionCallback<ConfigData>() {
            @Override
            public void actionFinished(AbstractRequest request, Response r, ConfigData config) {
                // Only a response that BaseResponse2 judges successful replaces the current
                // config. A failed response leaves the previous config in place.
                if (BaseResponse2.isSuccess(config)) {
                    systemConfig = config;
                    // The new config is stored in the field and saved before the notification is
                    // posted, so listeners that read getInstance see the new values and a restart
                    // restores them.
                    saveToFile(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_SYSTEM_CONFIG_UPDATE", null);
                }
                // The caller's callback runs after success or failure and receives the same config
                // object, which may be a failed response.
                if (callback != null) {
                    callback.actionFinished(request, r, config);
                }
            }
        });
    }

    public String getStVersion() {
        if (this.systemConfig != null) {
            try {
                // Raw read like getProgramVersion: the result may be null or blank, and only an
                // exception from a null map is absorbed.
                return this.systemConfig.getConfigs().get("stVersion");
            } catch (Exception e) {

            }
        }
        return null;
    }

    public String getTpVersion() {
        if (this.systemConfig != null) {
            try {
                // Same raw read for the "tpVersion" key.
                return this.systemConfig.getConfigs().get("tpVersion");
            } catch (Exception e) {

            }
        }
        return null;
    }

    public String getTrVersion() {
        if (this.systemConfig != null) {
            try {
                // Same raw read for the "trVersion" key.
                return this.systemConfig.getConfigs().get("trVersion");
            } catch (Exception e) {

            }
        }
        return null;
    }

    public VersionInfo getVersionConfig(Context context) {
        if (this.systemConfig != null) {
            // The map key comes from a string resource, so the version entry read depends on that
            // resource value. This method has no try block.
            String versionKey = context.getResources().getString(R.string.appConfigVersionName);
            return JsonUtil.fromJsonString(this.systemConfig.getConfigs().get(versionKey), VersionInfo.class);
        }

        return null;
    }

    public String getTermsUrl() {
        if (this.systemConfig != null) {
            try {
                // This reads the "userProtocol" key, not the "privacyProtocol" key that
                // getUserProtocol reads. A blank value falls back to the built-in terms URL.
                String v = this.systemConfig.getConfigs().get("userProtocol");
                if (v != null && v.trim().length() > 0) {
                    return v;
                }
            } catch (Exception e) {
            }
        }

        return "http://www.fitness-app.example/terms/user.html";
    }

    public String getVideoVersionIos() {
        if (this.systemConfig != null) {
            try {
                // Returns null, not an empty string, when the key is missing or blank.
                String v = this.systemConfig.getConfigs().get("videoVersionIos");
                if (v != null && v.trim().length() > 0) {
                    return v;
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    public long getVipImGroupId() {
        if (this.systemConfig != null) {
            try {
                String v = this.systemConfig.getConfigs().get("vipIMGroupId");
                if (v != null && v.trim().length() > 0) {
                    // Long.parseLong rejects surrounding spaces or stray characters such as "12x".
                    // The exception is caught and the default below is returned.
                    return Long.parseLong(v);
                }
            } catch (Exception e) {
            }
        }
        // Returned when the config is null, the key is missing or blank, or the value does not
        // parse.
        return 249703;
    }

    public String getAboutUrl() {
        if (this.systemConfig != null) {
            try {
                // Read from the "about" key; a missing or blank value, or an exception, falls back
                // to the built-in about page below.
                String v = this.systemConfig.getConfigs().get("about");
                if (v != null && v.trim().length() > 0) {
                    return v;
                }
            } catch (Exception e) {
            }
        }

        return "http://fitness-app.example/agreement/yoga_about.html";
    }
}
