/*
 * Screen for the user's body measurements: height, weight, bust, waistline and hipline. Clicks on
 * all five rows go to one BodyItemClickListener. When a value returns to onActivityResult, the row
 * text changes at once and the field is posted to the server, with BodyUpdateCallback receiving
 * the field name and value. updateLocalField writes a column into the local UserInfo row and
 * redraws from the cached user. refreshValues fills the rows when the screen is created.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.R;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.UserInfo;

import com.activeandroid.query.Update;

import java.util.ArrayList;
import java.util.HashMap;

public class BodyActivity extends BaseActivity {


    private RelativeLayout heightLayout = null;
    private RelativeLayout weightLayout = null;
    private RelativeLayout bustLayout = null;
    private RelativeLayout waistlineLayout = null;
    private RelativeLayout hipsLayout = null;


    private TextView heightText = null;
    private TextView weightText = null;
    private TextView bustText = null;
    private TextView waistlineText = null;
    private TextView hipsText = null;


    /**
     * One listener instance handles clicks on all five rows.
     */
    View.OnClickListener clickListener = new BodyItemClickListener(this);



    // the numbers from min to max inclusive, as strings
    ArrayList<String> buildRange(int min, int max) {
        // For example, buildRange(150, 153) yields "150", "151", "152", "153". When max is less
        // than min the loop never runs and the list is empty.
        ArrayList<String> range = new ArrayList<>();
        for (int i = 0; i <= max - min; i++) {
            range.add((min + i) + "");
        }
        return range;
    }



    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setTitle(getString(R.string.body_param));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bustLayout = (RelativeLayout) findViewById(R.id.rl_body_bust);
        weightLayout = (RelativeLayout) findViewById(R.id.rl_body_weight);
        waistlineLayout = (RelativeLayout) findViewById(R.id.rl_body_waistline);
        // The ids use the spelling hight, which must stay as is to match the layout resources.
        heightLayout = (RelativeLayout) findViewById(R.id.rl_body_hight);
        hipsLayout = (RelativeLayout) findViewById(R.id.rl_body_hips);
        bustText = (TextView) findViewById(R.id.tv_body_bust);
        heightText = (TextView) findViewById(R.id.tv_body_hight);
        hipsText = (TextView) findViewById(R.id.tv_body_hips);
        waistlineText = (TextView) findViewById(R.id.tv_body_waistline);
        weightText = (TextView) findViewById(R.id.tv_body_weight);

        hipsLayout.setOnClickListener(clickListener);
        heightLayout.setOnClickListener(clickListener);
        waistlineLayout.setOnClickListener(clickListener);
        bustLayout.setOnClickListener(clickListener);
        weightLayout.setOnClickListener(clickListener);


    }

    private void saveField(String which, String value) {
        HashMap<String, String> data = new HashMap<>();
        // Only the changed field is sent. The same name and value go to BodyUpdateCallback along
        // with this activity.
        data.put(which, value);
        String url = "http://shop.example/index.php?m=User&a=setUserinfo";
        addPostRequest(url, data, new BodyUpdateCallback(this, which, value));
    }


    private void refreshValues() {
        UserInfo info = getCurrentUser();
        if (info != null) {
            // A value is shown only if it is non-empty and not the literal string "null";
            // otherwise the row keeps its layout text.
            if(!TextUtils.isEmpty(info.bust) && !"null".equals(info.bust)) {
                bustText.setText(info.bust + getString(R.string.body_unit));
            }
            if(!TextUtils.isEmpty(info.weight) && !"null".equals(info.weight)) {
                weightText.setText(info.weight + getString(R.string.weight_unit));
            }
            if(!TextUtils.isEmpty(info.waistline) && !"null".equals(info.waistline)) {
                waistlineText.setText(info.waistline + getString(R.string.body_unit));
            }
            if(!TextUtils.isEmpty(info.hipline) && !"null".equals(info.hipline)) {
                hipsText.setText(info.hipline + getString(R.string.body_unit));
            }
            if(!TextUtils.isEmpty(info.height) && !"null".equals(info.height)){
                heightText.setText(info.height + getString(R.string.body_unit));
            }
        }
    }


    final void updateLocalField(String column, String value) {
        // column is inserted into the SET clause as text, while value and the id are bound as
        // parameters. getCurrentUser() must return a user here, or the call throws a
        // NullPointerException.
        new Update(UserInfo.class)
                .set(column+"=?", value)
                .where("_id=?",getCurrentUser().id)
                .execute();
        // refreshValues reads getCurrentUser() again to redraw the rows.
        refreshValues();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without an intent, changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            String value = data.getStringExtra("data");

            // Each request code selects one row and one server field. For example, code 34 with
            // value 60 shows 60 plus the weight unit and posts weight=60. Codes not listed are
            // ignored.
            switch (requestCode) {
                case 68: {
                    // The row text is updated before the server replies.
                    bustText.setText(value + getString(R.string.body_unit));
                    saveField("bust", value);
                    break;
                }

                case 34: {
                    weightText.setText(value + getString(R.string.weight_unit));
                    saveField("weight", value);
                    break;
                }

                case 51: {
                    waistlineText.setText(value + getString(R.string.body_unit));
                    saveField("waistline", value);
                    break;
                }

                case 85: {
                    hipsText.setText(value + getString(R.string.body_unit));
                    saveField("hipline", value);
                    break;
                }

                case 17: {
                    heightText.setText(value + getString(R.string.body_unit));
                    saveField("height", value);
                    break;

                }

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body);
        initViews();
        refreshValues();
    }


}
