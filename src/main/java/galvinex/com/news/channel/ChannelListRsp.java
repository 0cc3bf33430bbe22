/*
 * Server response that carries a channel list in data, next to the inherited status fields.
 */
package galvinex.com.news.channel;

import galvinex.com.news.base.BaseResponse;

import java.util.List;

public class ChannelListRsp extends BaseResponse {
    private List<ChannelItem> data;

    public List<ChannelItem> getData() {
        return data;
    }
}
