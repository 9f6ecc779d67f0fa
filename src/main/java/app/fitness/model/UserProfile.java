/*
 * Holds a user's account, login-binding and body data, plus static helpers that derive values from
 * it. The helpers turn stored strings into numbers: BMI and a BMI level from height and weight,
 * epoch milliseconds from the yyyy-MM-dd birth string and back, and a percentage from how many
 * profile items are filled. Parse failures are swallowed and become 0 or -1. getUsername
 * substitutes a generated name for a blank username, while getRealUserName, hasUserName and
 * isMatchKeywords read the raw field.
 */
package app.fitness.model;

import android.text.format.DateFormat;

import com.talrizo.core.app.annotation.DbProperties;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.PinyinUtil;
import com.talrizo.core.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserProfile extends BaseModel {

	/**
	 * Any other gender value, such as the default 0, makes both isMale and isFemale false and is
	 * not counted by getProfileIntegrity.
	 */
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	
    /**
     * getUsername builds its fallback name from the same literal, so names it generates are
     * rejected by getRealUserName and hasUserName.
     */
    private static final String FAKE_NAME_PREFIX = "用户_";
	
	/**
	 * Parameter names for sending each editable profile field in a request.
	 */
	public static final String REQUEST_KEY_USER_NAME = "username";
	public static final String REQUEST_KEY_GENDER = "gender";
	public static final String REQUEST_KEY_BIRTH = "birth";
	public static final String REQUEST_KEY_SIGN = "sign";
	public static final String REQUEST_KEY_AVATAR = "avatar";
	public static final String REQUEST_KEY_ADCODE = "s_adcode";
	public static final String REQUEST_KEY_HEIGHT = "height";
	public static final String REQUEST_KEY_WEIGHT = "weight";
	public static final String REQUEST_KEY_TRAIN_GOAL = "train_goal";
	public static final String REQUEST_KEY_TRAIN_BASE = "train_base";
	public static final String REQUEST_KEY_TRAIN_FREQUENCY = "train_frequency";
	public static final String REQUEST_KEY_AGE = "age";

    /**
     * isCoach and isOldFriend compare the nullable coach and oldFriend fields with these values,
     * and both values are 1.
     */
    public static final int USER_INDENTIFIER_COACH = 1;
    public static final int USER_INDENTIFIER_OLD_FRIEND = 1;
    
    public static final String TRAIN_GOALS_FAT_LOOS = "减脂";
    public static final String TRAIN_GOALS_FAT_LOOS_OLD = "减肥";
    public static final String TRAIN_GOALS_MUSCLE_BUILDER = "增肌";
    public static final String TRAIN_GOALS_BODY_FORM = "塑形";
    
    public static final String TRAIN_GOALS_YOGA = "瑜伽";
    
    /**
     * TRAIN_GOALS_FAT_LOOS_OLD and TRAIN_GOALS_YOGA are defined above but are not part of this
     * list.
     */
    public static final String[] TRAIN_GOALS = new String[] {
        TRAIN_GOALS_FAT_LOOS,
        TRAIN_GOALS_MUSCLE_BUILDER,
        TRAIN_GOALS_BODY_FORM
    };

    public static final String[] TRAIN_BASE = new String[] { "小白，从未训练", "初学者", "进级者", "运动达人" };

    public static final String[] TRAIN_FREQUENCY = new String[] { "很少锻炼", "每周1-2次", "每周3-4次", "每周5-7次", "非常活跃和高强度" };

    /**
     * 计算出来的BMI
     * 
     * @param profile
     */
    public static final float calculateBmi(UserProfile profile) {
        // Both values stay 0 when a string is missing or not a number, and the method then returns
        // 0. Weight is parsed first, so a bad weight also leaves the height unparsed.
        float weight = 0;
        float height = 0;
        try {
            weight = Float.parseFloat(profile.getWeight());
            // Dividing by 100 treats the stored height as centimeters, so the BMI is per square
            // meter.
            height = Float.parseFloat(profile.getHeight()) / 100f;
        } catch (Exception e) {
        }

        // Example: weight "70" and height "175" give 70 / (1.75 * 1.75) ≈ 22.86.
        if (profile != null && weight > 0 && height > 0) {
            return weight / (height * height);
        }

        return 0f;
    }

	/**
	 * Counts the bindings found by isMobileBind, isEmailBind, isWeiboBind, isWeixinBind and
	 * isQQBind, and returns true only when at least two are present. For example, mobile plus QQ
	 * gives 2 and true, and mobile alone gives 1 and false. The Mi binding is not counted.
	 */
	public static final boolean enableUnbind(UserProfile profile) {
		int count = 0;
		if (isMobileBind(profile)) {
			count++;
		}
		if (isEmailBind(profile)) {
			count++;
		}
		if (isWeiboBind(profile)) {
			count++;
		}
		if (isWeixinBind(profile)) {
			count++;
		}
		if (isQQBind(profile)) {
			count++;
		}
		return count > 1 ? true : false;
	}

    /**
     * 格式化好的日期字符串
     * 
     * @param birthDay
     */
    public static final String formatBirthDay(long birthDay) {
        // Formats with Android's DateFormat in the device's default time zone, which produces the
        // pattern that getBirthDay parses back.
        return DateFormat.format("yyyy-MM-dd", birthDay).toString();
    }

    /**
     * Parses birth as yyyy-MM-dd in the default time zone and returns midnight of that day in
     * epoch milliseconds. A null, blank or unparseable value returns -1; for example "1990-05-01"
     * parses and "05/01/1990" gives -1.
     */
    public static final long getBirthDay(UserProfile profile) {
        String str = profile.birth;
        if (str != null && str.trim().length() > 0) {
            try {
                Date d = new SimpleDateFormat("yyyy-MM-dd").parse(profile.birth);
                return d.getTime();
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * Cut points are 18.5, 24 and 28, and each lower bound is inclusive: 18.4 gives 1, 18.5 gives
     * 2, 24 gives 3, and 28 or above gives 4. The 0 that calculateBmi returns on bad input falls
     * in level 1.
     */
    public static final int getBmiLevel(float bmi) {
        if (bmi < 18.5f) {
            return 1;
        }
        if (bmi < 24f) {
            return 2;
        }
        if (bmi < 28f) {
            return 3;
        }
        return 4;
    }

    /**
     * Returns 0 after logging when the height string is null or not a number.
     */
    public static final float getHeight(UserProfile profile) {
        float ret = 0;

        try {
            ret = Float.parseFloat(profile.getHeight());
        } catch (Exception e) {
            ViewUtils.logError("height", e);
        }
        return ret;
    }

    /**
     * Counts eleven items: ten strings that must be non-null and non-empty, plus a gender equal to
     * GENDER_MALE or GENDER_FEMALE.
     */
    public static final int getProfileIntegrity(UserProfile profile) {

        // getUsername never returns null or empty, so this item always counts and c starts at 1.
        int c = profile.getUsername() != null && profile.getUsername().length() > 0 ? 1 : 0;
        c = profile.getAvatar() != null && profile.getAvatar().length() > 0 ? c + 1 : c;
        c = profile.getBirth() != null && profile.getBirth().length() > 0 ? c + 1 : c;
        c = profile.getAdcode() != null && profile.getAdcode().length() > 0 ? c + 1 : c;
        c = profile.getSign() != null && profile.getSign().length() > 0 ? c + 1 : c;
        c = profile.getHeight() != null && profile.getHeight().length() > 0 ? c + 1 : c;
        c = profile.getWeight() != null && profile.getWeight().length() > 0 ? c + 1 : c;
        c = profile.getTrainGoal() != null && profile.getTrainGoal().length() > 0 ? c + 1 : c;
        c = profile.getTrainBase() != null && profile.getTrainBase().length() > 0 ? c + 1 : c;
        c = profile.getTrainFrequency() != null && profile.getTrainFrequency().length() > 0 ? c + 1 : c;
        
        // 性别
        c = profile.getGender() == GENDER_FEMALE || profile.getGender() == GENDER_MALE ? c + 1 : c;
        
        // Returns the share of items still missing as a whole percent, rounded down. For example,
        // 11 filled gives 0 and 5 filled gives 6 * 100 / 11 = 54. Because c is at least 1, the
        // result never exceeds 90.
        return (11 - c) * 100 / 11;
    }

    /**
     * Reads the field directly, so the name generated by getUsername is never returned; a null or
     * prefixed name yields an empty string.
     */
    public static final String getRealUserName(UserProfile profile){
    	if(profile.username != null && !profile.username.startsWith(FAKE_NAME_PREFIX)){
    		return profile.username;
    	}else{
    		return "";
    	}
    }
    /**
     * Follows the same rule as getHeight: it returns 0 after logging when the weight string is
     * null or not a number.
     */
    public static final float getWeight(UserProfile profile) {
        float ret = 0;
        try {
            ret = Float.parseFloat(profile.getWeight());
        } catch (Exception e) {
            ViewUtils.logError("weight", e);
        }
        return ret;
    }

    // 是否填写用户名
    public static final boolean hasUserName(UserProfile profile) {
        // Unlike getRealUserName, this also treats a whitespace-only username as absent, because
        // the name is trimmed first.
        return profile.username != null && profile.username.trim().length() > 0 && !profile.username.startsWith(FAKE_NAME_PREFIX);
    }

    public static final boolean isAdmin(UserProfile profile) {
        return profile != null && profile.getAdmin() == 1;
    }

    public static final boolean isCoach(UserProfile profile) {
        // The null test on the Integer runs first, so the comparison never unboxes null.
        return profile != null && profile.getCoach() != null && profile.getCoach() == USER_INDENTIFIER_COACH;
    }

    public static final boolean isEmailBind(UserProfile profile) {
        return profile != null && profile.getEmail() != null && profile.getEmail().trim().length() > 0;
    }
    
    public static final boolean isFemale(UserProfile profile){
        return profile != null && profile.getGender() == GENDER_FEMALE;
    }

    public static final boolean isFirstLogin(UserProfile profile) {
        return profile != null && profile.getFirstTimeLogin() != null && profile.getFirstTimeLogin() == 1;
    }
    public static final boolean isMale(UserProfile profile){
        return profile != null && profile.getGender() == GENDER_MALE;
    }
    /**
     * Tries an exact match on the mobile number first. If that fails and a raw username exists,
     * the result comes from PinyinUtil.containsPinyin with the keywords and the username;
     * otherwise it returns false.
     */
    public static final boolean isMatchKeywords(UserProfile profile, String keywords) {
        if (profile != null) {
            if (profile.getMobile() != null && profile.getMobile().length() > 0) {
                if (profile.getMobile().equals(keywords)) {
                    return true;
                }
            }
            if (profile.username != null && profile.username.length() > 0) {
                return PinyinUtil.containsPinyin(keywords, profile.username);
            }
        }
        return false;
    }

    /**
     * Requires a non-null profile, as isQQBind does, because neither method guards against null.
     */
    public static final boolean isMiBind(UserProfile profile) {
        return profile.getMiUid() != null && profile.getMiUid().trim().length() > 0;
    }

    public static final boolean isMobileBind(UserProfile profile) {
        return profile != null && profile.getMobile() != null && profile.getMobile().trim().length() > 0;
    }

    public static final boolean isOldFriend(UserProfile profile) {
        return profile != null && profile.getOldFriend() != null && profile.getOldFriend() == USER_INDENTIFIER_OLD_FRIEND;
    }

    public static final boolean isQQBind(UserProfile profile) {
        return profile.getQqId() != null && profile.getQqId().trim().length() > 0;
    }

    public static final boolean isWeiboBind(UserProfile profile) {
        return profile != null && profile.getSinaId() != null && profile.getSinaId().trim().length() > 0;
    }

    public static final boolean isWeixinBind(UserProfile profile) {
        return profile != null && profile.getWxId() != null && profile.getWxId().trim().length() > 0;
    }

    // 是否微信登录错误，就是绑定了，但unionId不存在或者unionId跟openId一样
    public static final boolean isWeixinBindError(UserProfile profile) {
        // Because isWeixinBind is checked first, a null profile returns false before any getter is
        // called. A union ID made only of spaces counts as missing, but the equality test compares
        // the untrimmed union ID with the open ID.
        return isWeixinBind(profile) && (profile.getWxUnionId() == null || profile.getWxUnionId().trim().length() == 0 || profile.getWxUnionId().equals(profile.getWxOpenId()));
    }

    /**
     * 设置出生日期(是long 存进字符串)
     * 
     * @param profile
     * @param birthDay
     */
    public static final void setBirthDay(UserProfile profile, long birthDay) {
        // Only the date survives the yyyy-MM-dd string, so the time of day in birthDay is dropped
        // and getBirthDay later returns that day's midnight.
        profile.setBirth(formatBirthDay(birthDay));
    }

	/**
	 * Also used by getUsername, which passes it to AppUtil.mixId to build the fallback name.
	 */
	@DbProperties(columnName = "_id")
	private long id;

	/**
	 * May be blank or carry FAKE_NAME_PREFIX. Read it through getUsername when a generated name is
	 * acceptable, and through getRealUserName or hasUserName when it is not.
	 */
	@DbProperties(needIndex = true)
	private String username;

	// 华为用户ＩＤ
	private String hwUnionId;

	private String wxId;
	private String wxName;
	private String qqId;
	private String qqName;
	private String sinaId;
	private String sinaName;
	private String trainGoal;
	private String trainBase;
	private String trainFrequency;
	private String mobile;
	private String adcode;
	private String email;
	private String avatar;
	private String token;
	// 1男 2女
	private int gender;
	/**
	 * Height and weight are stored as text and become numbers only in getHeight, getWeight and
	 * calculateBmi, which give 0 when parsing fails.
	 */
	private String height;
	private String weight;
	private String password;
	private String miUid;
	// 是否系统管理员
	private int admin;

	private int status;
	private long createTime;

	/**
	 * coach and oldFriend, like firstTimeLogin, are nullable Integers, so the helpers that read
	 * them check for null before comparing.
	 */
	private Integer coach;
	private Integer oldFriend;
	private String sign;
	private String birth;
	private Integer firstTimeLogin;

	private String wxOpenId;
	private String wxUnionId;

	private String encryptedUserId;

	private boolean fake = false;

	public String getAdcode() {
		return adcode;
	}

	public int getAdmin() {
		return admin;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBirth() {
		return birth;
	}

	public Integer getCoach() {
		return coach;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getEmail() {
		return email;
	}

	public String getEncryptedUserId() {
		return encryptedUserId;
	}

	public Integer getFirstTimeLogin() {
		return firstTimeLogin;
	}

	public int getGender() {
		return gender;
	}

	public String getHeight() {
		return height;
	}

	public String getHwUnionId() {
		return hwUnionId;
	}

	public long getId() {
		return id;
	}

    public String getMiUid() {
		return miUid;
	}

	public String getMobile() {
		return mobile;
	}

	public Integer getOldFriend() {
		return oldFriend;
	}

	public String getPassword() {
		return password;
	}

	public String getQqId() {
		return qqId;
	}

	public String getQqName() {
		return qqName;
	}

	public String getSign() {
		return sign;
	}

	public String getSinaId() {
		return sinaId;
	}

	public String getSinaName() {
		return sinaName;
	}

	public int getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public String getTrainBase() {
		return trainBase;
	}

	public String getTrainFrequency() {
		return trainFrequency;
	}

	public String getTrainGoal() {
		return trainGoal;
	}

	public String getUsername() {
	    // Replaces a name that is null, empty, or made only of ASCII and full-width spaces. trim
	    // removes only the ASCII spaces, and the replace calls catch names made of full-width
	    // spaces.
	    if(username == null || username.trim().length() == 0 || username.replace("　", "").replace(" ", "").length() == 0) {
	        // The fallback always has text, so callers of getUsername never get null or empty, and
	        // the stored field is left unchanged.
	        return "用户_" + AppUtil.mixId(id);
	    }
		return username;
	}

    public String getWeight() {
		return weight;
	}

    public String getWxId() {
		return wxId;
	}

    public String getWxName() {
		return wxName;
	}

    public String getWxOpenId() {
		return wxOpenId;
	}
    
    public String getWxUnionId() {
		return wxUnionId;
	}
    public boolean isFake() {
        return fake;
    }
    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }
    public void setAdmin(int admin) {
        this.admin = admin;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setBirth(String birth) {
        this.birth = birth;
    }
    public void setCoach(Integer coach) {
        this.coach = coach;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setEncryptedUserId(String encryptedUserId) {
        this.encryptedUserId = encryptedUserId;
    }
    public void setFake(boolean fake) {
        this.fake = fake;
    }
    public void setFirstTimeLogin(Integer firstTimeLogin) {
        this.firstTimeLogin = firstTimeLogin;
    }
    public void setGender(int gender) {
        this.gender = gender;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public void setHwUnionId(String hwUnionId) {
        this.hwUnionId = hwUnionId;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setMiUid(String miUid) {
        this.miUid = miUid;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setOldFriend(Integer oldFriend) {
        this.oldFriend = oldFriend;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setQqId(String qqId) {
        this.qqId = qqId;
    }
    public void setQqName(String qqName) {
        this.qqName = qqName;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    public void setSinaId(String sinaId) {
        this.sinaId = sinaId;
    }
    public void setSinaName(String sinaName) {
        this.sinaName = sinaName;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setTrainBase(String trainBase) {
        this.trainBase = trainBase;
    }
    public void setTrainFrequency(String trainFrequency) {
        this.trainFrequency = trainFrequency;
    }
    public void setTrainGoal(String trainGoal) {
        this.trainGoal = trainGoal;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public void setWeight(String weight) {
        this.weight = weight;
    }
    public void setWxId(String wxId) {
        this.wxId = wxId;
    }
    public void setWxName(String wxName) {
        this.wxName = wxName;
    }
    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }
    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

}
