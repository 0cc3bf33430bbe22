/*
 * Server response carrying saved news items, a lastTime value, a hasNext flag and the inherited
 * status fields.
 */
package galvinex.com.news.collection;

import galvinex.com.news.base.BaseResponse;

import java.util.List;

public class CollectionNewsResponse extends BaseResponse {

    public List<CollectionNewsItem> data;
    public long lastTime;
    public boolean hasNext;

}
