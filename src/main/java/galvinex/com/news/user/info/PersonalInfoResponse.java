package galvinex.com.news.user.info;

import galvinex.com.news.base.BaseResponse;

/**
 * The reply of the user stats request (ServerProvider.getPersonalInfo); its callers read only the status.
 */
public class PersonalInfoResponse extends BaseResponse {
}
