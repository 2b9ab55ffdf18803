package support.vx.widget.pinned;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * Stand-in for the framework library's section bar: a column of the adapter's sections; the one
 * under a touch is reported to the listener, and lifting the touch reports nothing selected.
 */
public class PinnedSectionBar extends LinearLayout {

    public interface OnSectionSelectedListener {
        void onSectionSelected(int sectionIndex, String sectionText, Object section, PinnedSectionBar sectionBar);

        void onNothingSelected(PinnedSectionBar sectionBar);
    }

    private Object[] mSections = new Object[0];
    private OnSectionSelectedListener mListener;

    public PinnedSectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(SectionIndexer indexer) {
        removeAllViews();
        mSections = indexer == null ? new Object[0] : indexer.getSections();
        for (Object section : mSections) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(String.valueOf(section));
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setOnSectionSelectedListener(OnSectionSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mSections.length == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mListener.onNothingSelected(this);
        } else {
            int index = (int) (event.getY() * mSections.length / Math.max(getHeight(), 1));
            index = Math.max(0, Math.min(mSections.length - 1, index));
            mListener.onSectionSelected(index, String.valueOf(mSections[index]), mSections[index], this);
        }
        return true;
    }
}
