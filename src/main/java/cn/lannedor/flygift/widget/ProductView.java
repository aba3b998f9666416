/*
 * A row for a product linked to an article, showing its name, unit-prefixed price and a buy
 * button. All the content is filled once from the info passed at construction. The button's text
 * and enabled state come from the deleted flag and the stock count. A tap reports the product's
 * uuid and price to the optional callback, and hideSpliteLine removes the divider.
 */
package cn.lannedor.flygift.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.AritcleProductInfo;
import cn.lannedor.flygift.user.R;

/**
 * 文章关联产品
 */
public class ProductView extends LinearLayout {
    private View mView = null;
    private Activity mCxt = null;
    private TextView tv_price = null;
    private TextView tv_name = null;
    private Button btn_buy = null;

    private View mSplitView = null;

    AritcleProductInfo mInfo = null;
    OnCallBack mCallBack = null;

    public ProductView(Activity cxt, AritcleProductInfo info, OnCallBack callBack) {
        super(cxt);
        mCxt = cxt;
        mInfo = info;
        mCallBack = callBack;
        // initView must run first because setInfo writes into the views it looks up.
        initView();
        setInfo();
    }

    private void initView() {
        mView = LayoutInflater.from(mCxt).inflate(R.layout.layout_article_product, null);
        mSplitView = mView.findViewById(R.id.view_article_product_splite);
        tv_name = (TextView) mView.findViewById(R.id.tv_article_product_name);
        tv_price = (TextView) mView.findViewById(R.id.tv_article_product_price);
        btn_buy = (Button) mView.findViewById(R.id.btn_article_product_buy);
        btn_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.callBack(mInfo.uuid, mInfo.price);
                }
            }
        });
        addView(mView);
    }

    /**
     * A null info leaves the inflated layout unchanged. An isdel of "1" marks the product as
     * removed and disables the button. Otherwise the stock decides: "3" enables buying, while "0"
     * or a negative value shows sold out and disables the button. A stock string that is null or
     * not an integer throws NumberFormatException out of the constructor.
     */
    private void setInfo() {
        if (mInfo != null) {
            tv_price.setText(getResources().getString(R.string.unit) + mInfo.price);
            tv_name.setText(mInfo.title);
            if (!"1".equals(mInfo.isdel)) {
                if (Integer.valueOf(mInfo.goods_stock) > 0) {
                    btn_buy.setText(getResources().getString(R.string.buy_gift));
                    btn_buy.setEnabled(true);
                } else {
                    btn_buy.setText(getResources().getString(R.string.sale_out));
                    btn_buy.setEnabled(false);
                }
            }else{
                btn_buy.setText(getResources().getString(R.string.shelves));
                btn_buy.setEnabled(false);
            }
        }
    }

    /**
     * 隐藏分割线
     */
    public void hideSpliteLine() {
        if (mSplitView != null) {
            mSplitView.setVisibility(GONE);
        }
    }

    /**
     * Receives the uuid and price of the product whose buy button was tapped.
     */
    public interface OnCallBack {
        public void callBack(String uuid, String price);
    }
}
