/*
 * A ViewPager that loops its pages and pauses an outside auto-turn while touched. The caller's
 * adapter is wrapped in one that adds a copy of the last page in front and a copy of the first
 * page at the end, and item indices are shifted by one both ways. When scrolling comes to rest on
 * a copy, the wrapped listener jumps without animation to the matching real page and reports real
 * indices. Touch handling keeps horizontal drags from the parent and calls the auto-turn
 * listener's stop and start.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class HomeTurnViewPager extends ViewPager {

    public HomeTurnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The caller's listener is wrapped so that it receives real page indices rather than the
        // padded internal ones.
        super.setOnPageChangeListener(listener == null ? null : new AutoOnPageChangeListener(listener));
    }

    private PagerAdapter adapter;
    PagerAdapter autoAdapter;

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The field briefly holds the wrapper so super.setAdapter installs it. It then holds the
        // caller's adapter, so getAdapter returns the caller's adapter while getAdsPagerAdapter
        // returns the wrapper.
        this.adapter = adapter == null ? null : new AutoPagerAdapter(adapter);
        super.setAdapter(this.adapter);
        if (adapter != null && adapter.getCount() != 0) {
            // Real item 0 maps to internal position 1, the first real page, not the leading copy.
            setCurrentItem(0, false);//设置默认开始得图片
        }
        autoAdapter = this.adapter;
        this.adapter = adapter;
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    public PagerAdapter getAdsPagerAdapter() {
        return autoAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Internal position 0 (the copy of the last page) reads as -1 here. The listener's idle
        // check adds 1 back to detect it.
        return super.getCurrentItem() - 1;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item + 1, smoothScroll);
    }

    private class AutoPagerAdapter extends PagerAdapter {
        private PagerAdapter adapter;

        public AutoPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            // Copies are added only for more than one page. For example, 3 real pages give 5
            // internal positions: 0 shows real 2, 1 to 3 show real 0 to 2, and 4 shows real 0.
            return adapter.getCount() > 1 ? adapter.getCount() + 2 : adapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                return adapter.instantiateItem(container, adapter.getCount() - 1);
            } else if (position == adapter.getCount() + 1) {
                return adapter.instantiateItem(container, 0);
            } else {
                return adapter.instantiateItem(container, position - 1);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The internal position is mapped back to the real one, as in instantiateItem.
            if (position == 0) {
                adapter.destroyItem(container, adapter.getCount() - 1, object);
            } else if (position == adapter.getCount() + 1) {
                adapter.destroyItem(container, 0, object);
            } else {
                adapter.destroyItem(container, position - 1, object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void notifyDataSetChanged() {
            adapter.notifyDataSetChanged();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page on
            // notifyDataSetChanged, since positions are remapped.
            return POSITION_NONE;
        }
    }

    private class AutoOnPageChangeListener implements OnPageChangeListener {
        private OnPageChangeListener listener;

        public AutoOnPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Inside this class, adapter is the outer field holding the caller's adapter, so
                // getCount is the real count. Resting on the leading copy jumps to real last
                // (internal count); resting on the trailing copy jumps to real first (internal 1).
                if ((getCurrentItem() + 1) == 0) {
                    setCurrentItem(adapter.getCount() - 1, false);
                } else if ((getCurrentItem() + 1) == (adapter.getCount() + 1)) {
                    setCurrentItem(0, false);
                }
            }
            listener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        /**
         * Set when a copy page is reported. The next in-range selection, such as the one caused by
         * the silent jump, is then swallowed once, so the listener does not see the same page
         * twice.
         */
        private boolean alreadyTriggerOnPageSelected;

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                listener.onPageSelected(adapter.getCount() - 1);
                alreadyTriggerOnPageSelected = true;
            } else if (position == adapter.getCount() + 1) {
                listener.onPageSelected(0);
                alreadyTriggerOnPageSelected = true;
            } else {
                if (!alreadyTriggerOnPageSelected) {
                    listener.onPageSelected(position - 1);
                }
                alreadyTriggerOnPageSelected = false;
            }
        }
    }

    private boolean touching;
    int lastX = -1;
    int lastY = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (listener != null)
                    listener.stop();
                // While the finger is down, the parent may not intercept, and the auto-turn is
                // stopped until up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:

                // Motion is measured against the last raw position recorded on a move. The down
                // event does not update lastX and lastY.
                int xDiff = Math.abs(0 + rawX - lastX);
                int yDiff = Math.abs(0 + rawY - lastY);
                // Ties count as horizontal, so the parent stays blocked for diagonal drags.
                if (xDiff >= yDiff) {
                    //用户左右滑动，通知父布局不要拦截该事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //用户上下滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = rawX;
                lastY = rawY;

                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touching = false;
                if (listener != null)
                    listener.start();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                touching = false;
                if (listener != null)
                    listener.start();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void selectedNextPager() {
        // getAdapter is the caller's adapter here, so this needs more than one real page. Stepping
        // past the last real page lands on the trailing copy, and the idle handler then jumps to
        // the first page.
        if (getAdapter() != null && getAdapter().getCount() > 1 && !touching)
            setCurrentItem(getCurrentItem() + 1, true);
    }

    private onAutoTurnListener listener;

    public void setListener(onAutoTurnListener listener) {
        this.listener = listener;
    }

    public interface onAutoTurnListener {
        void start();

        void stop();
    }
}
