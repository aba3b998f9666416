/*
 * An EditText whose left icon switches to a focus variant, and whose right icon shows only while
 * there is text. A tap near the right edge clears the text when the clean flag is set. The two
 * attribute constructors read the drawables and the flag from styled attributes. onTextChanged and
 * FocusChangeListener both choose icons from those same fields. The context-only constructor
 * leaves every drawable null.
 */
package com.lannedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lannedor.resource.StyleableIds;

public class IconEditText extends EditText {
    Drawable leftDrawable = null;
    Drawable leftDrawable_focus = null;

    Drawable rightDrawable = null;

    /**
     * Set from styleable index 3; while false, right-edge taps are handled normally.
     */
    private boolean isCleanText = false;

    /**
     * Field initializers run before the constructor bodies, so this listener already exists when
     * setOnFocusChangeListener is called.
     */
    View.OnFocusChangeListener changeListener = new FocusChangeListener(this);

    public IconEditText(Context context) {
        super(context);
        setOnFocusChangeListener(changeListener);
    }

    public IconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnFocusChangeListener(changeListener);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.IconEditText);

        if (typedArray != null) {
            // Index 1 is the plain left icon, 0 the focused one and 2 the right icon. A resource
            // id of 0 means the attribute was not given, and the field stays null.
            int const_left = typedArray.getResourceId(1, 0);
            if (const_left != 0) {
                leftDrawable = getResources().getDrawable(const_left);
            }
            int const_left_focus = typedArray.getResourceId(0, 0);
            if (const_left_focus != 0) {
                leftDrawable_focus = getResources().getDrawable(const_left_focus);
            }
            int const_right = typedArray.getResourceId(2, 0);
            if (const_right != 0) {
                rightDrawable = getResources().getDrawable(const_right);
            }

            isCleanText = typedArray.getBoolean(3, false);

            typedArray.recycle();
        }

        // At first only the plain left icon shows; the right icon appears once onTextChanged sees
        // text.
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    public IconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnFocusChangeListener(changeListener);

        // Same reading as the two-argument constructor, but defStyle is passed as the default
        // style attribute, so values from the theme also apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.IconEditText, defStyle, 0);
        if (typedArray != null) {
            int const_left = typedArray.getResourceId(1, 0);
            if (const_left != 0) {
                leftDrawable = getResources().getDrawable(const_left);
            }
            int const_left_focus = typedArray.getResourceId(0, 0);
            if (const_left_focus != 0) {
                leftDrawable_focus = getResources().getDrawable(const_left_focus);
            }
            int const_right = typedArray.getResourceId(2, 0);
            if (const_right != 0) {
                rightDrawable = getResources().getDrawable(const_right);
            }
            isCleanText = typedArray.getBoolean(3, false);
            typedArray.recycle();
        }
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
            int lengthAfter) {

        // The right icon follows emptiness: typing the first character shows it, and deleting the
        // last one hides it.
        if (text != null && text.length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds((isFocused() ? leftDrawable_focus : leftDrawable), null,
                    rightDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds((isFocused() ? leftDrawable_focus : leftDrawable), null,
                    null, null);
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getX();
            // 48 is compared with getX in raw pixels, with no density conversion. On a 400-px-wide
            // field, a release at x > 352 counts.
            if (eventX > this.getWidth() - 48) {
                if (!TextUtils.isEmpty(getText()) && isCleanText) {
                    setText("");
                    // The recursive call finds the text empty and falls through to
                    // super.onTouchEvent while the input type is TYPE_NULL. The saved type is then
                    // restored.
                    int iType = this.getInputType();
                    this.setInputType(InputType.TYPE_NULL);
                    this.onTouchEvent(event);
                    this.setInputType(iType);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
};
