/*
 * A bare View subclass whose only constructor passes its arguments straight to View.
 */
package cn.lannedor.flygift.widget.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FancyCenterView extends View{

	public FancyCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
