package support.vx.widget.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the framework library's list with pinned headers: the header row of the section
 * at the top stays drawn at the top while its rows scroll, and the next header pushes it away.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        int header = findPinnedHeader(first);
        if (header < 0 || getChildCount() == 0 || (header == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (header != mPinnedPosition) {
            mPinnedView = getAdapter().getView(header, mPinnedView, this);
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, getWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = header;
        }
        // The next header row, when it reaches the pinned one, pushes it up.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - mPinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    private int findPinnedHeader(int position) {
        for (int i = position; i >= 0; i--) {
            if (isPinned(i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        return adapter instanceof PinnedSectionListAdapter && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }
}
