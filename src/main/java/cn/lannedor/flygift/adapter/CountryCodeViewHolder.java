/*
 * Holds a reference to its CountryCodeAdapter plus name, relation, line and image view slots, each
 * of which starts as null.
 */
package cn.lannedor.flygift.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CountryCodeViewHolder {

	final CountryCodeAdapter adapter;
	
	public TextView peopleName = null;
	public TextView peopleRela = null;
	public View peopleLine = null;
	public ImageView peopleImage = null;

	CountryCodeViewHolder(CountryCodeAdapter adapter) {
		this.adapter = adapter;
		this.peopleName = null;
		this.peopleRela = null;
		this.peopleLine = null;
		this.peopleImage = null;
	}

}
