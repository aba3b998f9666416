/*
 * Returns the tapped country to the caller. The item is read from the adapter at the clicked
 * position, and its code and name go back as the COUNTRY:ID and COUNTRY:NAME extras with RESULT_OK
 * before the screen closes.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.CountryCodeInfo;

/**
 * 国家代码列表项目点击时间监听器
 *
 */
class CountryCodeItemClickListener implements AdapterView.OnItemClickListener {

    final CountryCodeActivity activity;

    CountryCodeItemClickListener(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryCodeInfo codeInfo = (CountryCodeInfo) parent.getAdapter().getItem(position);
        // A null item leaves the screen open and sets no result.
        if (codeInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("COUNTRY:ID", codeInfo.code);
            bundle.putString("COUNTRY:NAME", codeInfo.country);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            activity.finish();
        }
    }

} // end class
