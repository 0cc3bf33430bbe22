// Stand-in for the dynamicgrid library (not served): the members this app calls, written from its
// callers. A GridView whose cells, in edit mode, are dragged to a new place: while a finger moves
// from one cell over another, the adapter's reorderItems moves the held item there.
package dynamicgrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {
    private boolean editMode;
    private int dragged = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startEditMode() {
        editMode = true;
    }

    public void stopEditMode() {
        editMode = false;
        dragged = INVALID_POSITION;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!editMode) {
            return super.onTouchEvent(ev);
        }
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != INVALID_POSITION && position != INVALID_POSITION && position != dragged) {
                    ((BaseDynamicGridAdapter<?>) getAdapter()).reorderItems(dragged, position);
                    dragged = position;
                }
                break;
            default:
                dragged = INVALID_POSITION;
        }
        return true;
    }
}
