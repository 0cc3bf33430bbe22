/*
 * Base for RecyclerView holders that fill their item view through bindData, given only the adapter
 * position.
 */
package galvinex.com.news.detail.topics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseTopicViewHolder extends RecyclerView.ViewHolder {
    public BaseTopicViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(int position);
}
