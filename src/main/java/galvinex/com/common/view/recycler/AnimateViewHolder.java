/*
 * Hooks a view holder implements to prepare, then run, its own add and remove animations; the run
 * steps also take an animator listener.
 */
package galvinex.com.common.view.recycler;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

public interface AnimateViewHolder {

  void preAnimateAddImpl(RecyclerView.ViewHolder holder);

  void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

  void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

  void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
