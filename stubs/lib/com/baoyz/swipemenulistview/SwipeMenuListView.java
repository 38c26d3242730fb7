// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview; no registry here serves it): a
// ListView whose row shows its menu buttons at the right when swiped left or long pressed.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    /**
     * Told which button (index, in the order added) of which row (position) was tapped. Returning
     * false closes the menu.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int openPosition = INVALID_POSITION;
    private int downPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private boolean swiping;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // In this stub a long press also opens the row's menu; the library opens a row's menu only
        // by a swipe.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                openMenu(position);
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            downPosition = pointToPosition((int) downX, (int) downY);
            if (openPosition != INVALID_POSITION && downPosition != openPosition) {
                closeMenu();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (swiping) {
                return true;
            }
            float dx = ev.getX() - downX;
            if (downPosition != INVALID_POSITION && Math.abs(dx) > 2 * touchSlop
                    && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                // A sideways swipe: left opens the row's menu, right closes it. The list itself
                // sees the gesture cancelled, so it neither scrolls nor clicks.
                swiping = true;
                if (dx < 0) {
                    openMenu(downPosition);
                } else {
                    closeMenu();
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                return true;
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void openMenu(int position) {
        openPosition = position;
        showOpenMenu();
    }

    private void closeMenu() {
        openPosition = INVALID_POSITION;
        showOpenMenu();
    }

    /**
     * This stub shows or hides each row's buttons at once by visibility, over the right end of the
     * row. The library instead slides the row's content left with an animation to uncover them.
     */
    private void showOpenMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                ((MenuRow) child).showMenu();
            }
        }
    }

    /** A row: the app's own row view with the menu buttons laid over its right end. */
    private class MenuRow extends FrameLayout {

        private View content;
        private SwipeMenu menu;
        private final LinearLayout menuView;
        private int position;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }

        void bind(int position, int viewType, View content) {
            this.position = position;
            if (content != this.content) {
                if (this.content != null) {
                    removeView(this.content);
                }
                this.content = content;
                addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (menu == null || menu.getViewType() != viewType) {
                buildMenu(viewType);
            }
            showMenu();
        }

        private void buildMenu(int viewType) {
            menu = new SwipeMenu(viewType);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView.removeAllViews();
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setBackgroundDrawable(item.getBackground());
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener == null
                                || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                            closeMenu();
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0
                        ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        void showMenu() {
            boolean open = position == openPosition && menuView.getChildCount() > 0;
            menuView.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    /** Hands the app's adapter through, wrapping each of its row views in a MenuRow. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new MenuRow(getContext());
            }
            row.bind(position, adapter.getItemViewType(position), content);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
