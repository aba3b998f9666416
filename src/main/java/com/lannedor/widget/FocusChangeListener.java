/*
 * Re-picks an IconEditText's compound drawables on focus change: the focused or plain left icon,
 * and the right icon only while the field holds text.
 */
package com.lannedor.widget;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final IconEditText editText;

    FocusChangeListener(IconEditText iconEditText) {
        editText = iconEditText;

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        editText.setCompoundDrawablesWithIntrinsicBounds((editText.isFocused() ? editText.leftDrawable_focus : editText.leftDrawable), null, (editText.getText().length() > 0) ? editText.rightDrawable
                : null, null);
    }
}
