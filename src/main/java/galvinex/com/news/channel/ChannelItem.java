package galvinex.com.news.channel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A news channel of one language, as read from the built-in channel.json and stored by ChannelLoader;
 * selected channels are shown in orderId order.
 */
@Table(name = "channel_item")
public class ChannelItem extends Model {
    @Column(name = "channel_id")
    private int channelId;

    @Column(name = "name")
    private String name;

    @Column(name = "lang")
    private String lang;

    @Column(name = "selected")
    private boolean selected;

    @Column(name = "orderId")
    private int orderId;

    public int getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getLang() {
        return lang;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
