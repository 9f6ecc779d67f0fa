/*
 * Holds a map from scene name to a Long value, seeded from three built-in scene names that each
 * map to 0. A new object gets its own copy of those defaults. getInstance instead points the
 * shared instance at the static defaults map itself. Readers always receive a fresh copy through
 * getNosTokenScene.
 */
package app.nim.session.callback;

import java.util.HashMap;

public class NosTokenSceneConfig {

    private static final HashMap<String, Long> NOSCENE_DEFAULTS = new HashMap<>();
    private static NosTokenSceneConfig instance = new NosTokenSceneConfig();
    /**
     * Set once in the static block to the number of default scenes, which is 3 here.
     */
    private static int sceneCount;
    private HashMap<String, Long> nosTokenScene;

    static {
        Long defaultExpire = 0L;

        NOSCENE_DEFAULTS.put("nim_default_profile_icon", defaultExpire);

        NOSCENE_DEFAULTS.put("nim_default_im", defaultExpire);

        NOSCENE_DEFAULTS.put("nim_system_nos_scene", defaultExpire);

        sceneCount = NOSCENE_DEFAULTS.size();
    }

    public NosTokenSceneConfig() {
        nosTokenScene = new HashMap<>();
        nosTokenScene.putAll(NOSCENE_DEFAULTS);
    }

    public static NosTokenSceneConfig getInstance() {
        // Assigns the static map itself rather than a copy, so the singleton sees the defaults'
        // current contents each time.
        instance.nosTokenScene = NOSCENE_DEFAULTS;
        return instance;
    }

    public HashMap<String, Long> getNosTokenScene() {
        // Copies into a new map sized to the source, so changes a caller makes to the result never
        // reach this object.
        HashMap<String, Long> out = new HashMap<>(nosTokenScene.size());
        out.putAll(nosTokenScene);
        return out;
    }
}
