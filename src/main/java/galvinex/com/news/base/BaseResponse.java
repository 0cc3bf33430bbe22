/*
 * Shared status code and message fields that the response classes below extend.
 */
package galvinex.com.news.base;

public class BaseResponse {
    public int status;
    public String statusMassage;
}
