/*
 * An EditText whose right compound drawable acts as a clear button. It shows only while the field
 * has focus and holds text, and releasing a tap over it empties the field. The focus listener and
 * the text watcher both recompute visibility; onTouchEvent finds the tap by its x position.
 */
package cn.lorvotra.app.interphone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示 ×，点击清空
 */
public class ClearEditText1 extends EditText {

    private Drawable clearDrawable;

    public ClearEditText1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable. One set in the layout is reused; otherwise the platform
        // clear icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square 1.5 times the text size, e.g. 20px text gives 30px. The bounds must
        // be set because setCompoundDrawables does not size drawables itself.
        clearDrawable.setBounds(0, 0, (int) getTextSize() * 3 / 2, (int) getTextSize() * 3 / 2);
        setClearIconVisible(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setClearIconVisible(hasFocus && getText().length() > 0);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot is toggled.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts when the finger lifts between the outer edge of the right padding area and
        // the inner padding edge, which is the drawable's column. The event still goes to super,
        // so normal cursor handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Clearing fires the text watcher, which then hides the icon.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
