/*
 * Holds one shared instance, made on the first call to getLoginUserInfo. Callers set its public
 * fields, whose names become the JSON keys that WeChatLoginTest reads.
 */
package info;

/**
 * The signed-in WeChat user, sent to the JS side as JSON.
 */
public class LoginUserInfo {
    private static LoginUserInfo loginUserInfo;

    public String h5game_openid;
    public String h5sdk_sessionid;
    public String nickName;
    public int gender;
    public String province;
    public String city;
    public String country;
    public String avatarUrl;

    /**
     * synchronized, so two threads calling at once still get the same instance.
     */
    public static synchronized LoginUserInfo getLoginUserInfo() {
        if (loginUserInfo == null) {
            loginUserInfo = new LoginUserInfo();
        }
        return loginUserInfo;
    }
}
