package galvinex.com.common.account

/**
 * Posted once a social sign-in has been accepted by the user server.
 */
class LoginEvent(val userInfo: LoginResponse.UserInfo)
