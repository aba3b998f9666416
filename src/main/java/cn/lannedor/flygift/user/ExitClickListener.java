/*
 * Closes the product detail screen, first starting MainActivity when none exists. If the favorite
 * was removed, it returns RESULT_OK with the product id under "data".
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ExitClickListener implements View.OnClickListener{
    final ProductDetailActivity activity; 
    ExitClickListener(ProductDetailActivity ctx)
    {
    	this.activity = ctx;
    }
	@Override
	public void onClick(View v) {
		if(! activity.hasMainActivity()){
			activity.toActivity(MainActivity.class,null);
		}
		if(activity.favoriteRemoved){
			activity.setResult(Activity.RESULT_OK,new Intent().putExtra("data", activity.productId));
		}
		activity.finish();
	}
}
