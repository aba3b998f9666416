/*
 * Shows a loading dialog whose style and layout are looked up by name; failures from show and
 * dismiss are swallowed.
 */
package com.lannedor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lannedor.kit.ResourceHelper;

public class LoadDialog extends Dialog {

    public LoadDialog(Context context) {
	super(context, ResourceHelper.getResId(context, "style", "load_dialog"));
    }

    @Override
    public void dismiss() {
	// Any exception from the platform dismiss is ignored silently.
	try {
	    super.dismiss();
	} catch (Exception e) {
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(ResourceHelper.getResId(getContext(), "layout", "layout_dialog_load"));
	// 触碰空白处时取消对话框
	setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
	// Any exception from the platform show is ignored, so the dialog may just not appear.
	try {
	    super.show();
	} catch (Exception e) {
	}
    }
}
