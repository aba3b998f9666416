/*
 * List adapter that renders ChoiceDialog's items as single text rows; the count and each row read
 * the dialog's items list directly.
 */
package cn.lannedor.flygift.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ChoiceDialogAdapter extends BaseAdapter {

	final ChoiceDialog dialog;

	public ChoiceDialogAdapter(ChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		// A null items list shows no rows.
		return dialog.items == null ? 0 : dialog.items.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so only the position identifies a row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (convertView == null) {
			convertView = LayoutInflater
					.from(dialog.getContext()).inflate(
							R.layout.layout_choice_dialog_item, null);
			textView = (TextView) convertView
					.findViewById(R.id.tv_choice_dialog_item);
			// The TextView itself is the tag, so recycled rows skip findViewById.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		// Each item must be a CharSequence, or this cast throws.
		textView.setText((CharSequence) dialog.items.get(position));
		return convertView;
	}
}
