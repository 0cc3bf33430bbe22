package galvinex.com.common.account

/**
 * The user a social platform hands back, sent to the user server by LoginProvider.login.
 */
class UserInfo {
    var id: String? = null
    var email: String? = null
    var nickName: String? = null
    var profilePic: String? = null
    var mobileNo: String? = null
}
