/*
 * Public-field holder for a login reply's status and user record. Its nested UserInfo is not the
 * class AbsLogin fills.
 */
package galvinex.com.common.account;

public class LoginResponse {
    public int status;
    public UserInfo datas;

    public static class UserInfo {
        public long id;
        public String nickname;
        public String profilePic;
        public String socialProvider;
    }
}
