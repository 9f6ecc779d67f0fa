/*
 * Checks whether an account endpoint path is on a fixed whitelist. The check only applies when the
 * app reports that it needs server auth.
 */
package app.api.account;

import com.talrizo.core.app.AppManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class ApiWhitelist {
    /**
     * Paths are exact, case-sensitive strings with a leading slash, so "/wxLogin/" or "wxLogin"
     * does not match.
     */
    static Set<String> paths = new HashSet(
            Arrays.<String>asList(
                    "/bindEmail",
                    "/bindMobile",
                    "/qqBind",
                    "/sinaBind",
                    "/wxBindFix",
                    "/wxBind",
                    "/changePassword",
                    "/checkVerifyCode",
                    "/emailLogin",
                    "/emailRegister",
                    "/getVerifyCode",
                    "/mobileLogin",
                    "/mobileRegister",
                    "/qqLogin",
                    "/qrCodeLogin",
                    "/uidLogin",
                    "/unbindEmail",
                    "/unbindMobile",
                    "/qqUnbind",
                    "/sinaUnbind",
                    "/wxUnbind",
                    "/sinaLogin",
                    "/wxLogin",
                    "/getUserByIds",
                    "/getUserByMobile",
                    "/loadMyProfile",
                    "/update"
            ));

    /**
     * Returns true only when both checks pass. needsServerAuth() is consulted first, so when it is
     * false the set is never searched and every path gives false.
     */
    static public boolean isWhitelisted(String path) {
        return AppManager.getInstance().needsServerAuth() && paths.contains(path);
    }
}
