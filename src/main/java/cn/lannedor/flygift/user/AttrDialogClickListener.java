/*
 * Handles the attribute dialog's confirm and close buttons. Confirm passes the selected attributes
 * to attrListener and dismisses only when every attribute is chosen; otherwise it shows a prompt
 * toast. Close just dismisses.
 */
package cn.lannedor.flygift.user;

import android.view.View;

import com.lannedor.kit.DialogUtils;

class AttrDialogClickListener implements View.OnClickListener {
    final ProductAttrDialog dialog;
    AttrDialogClickListener(ProductAttrDialog context)	
    {
    	this.dialog  = context;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_choice_attr_confirm:
			if(dialog.allAttrsChosen()){
				if (dialog.attrListener != null) {
					dialog.attrListener.onAttrChosen(dialog.getSelectedAttrs());
				}
				dialog.dismiss();
			}else{
				DialogUtils.showToastRes(dialog.getContext(), R.string.please_choice_attr);
			}
			break;
		case R.id.iv_choice_attr_close:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

}
