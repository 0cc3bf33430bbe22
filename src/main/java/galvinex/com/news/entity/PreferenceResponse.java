/*
 * Carries a response's status, user and device ids, and its user preference list.
 */
package galvinex.com.news.entity;

import java.util.ArrayList;

public class PreferenceResponse {
    public String statusMassage;
    public int userId;
    public int status;
    public String deviceId;
    public ArrayList<UserPreference> userPreferences;

}
