/*
 * Moves the selection of the AttrAdapter behind the tapped list to the tapped position. That
 * redraws the highlight.
 */
package cn.lannedor.flygift.user;

import android.view.View;
import android.widget.AdapterView;

class AttrItemClickListener implements AdapterView.OnItemClickListener{
	final ProductAttrDialog dialog;
    AttrItemClickListener(ProductAttrDialog context)
    {
    	this.dialog = context;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AttrAdapter adapter = (AttrAdapter) parent.getAdapter();
		adapter.setSelected(position);
	}
}
