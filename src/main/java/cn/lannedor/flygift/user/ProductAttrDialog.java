/*
 * Bottom-anchored dialog for choosing product attributes. For each non-null attribute it adds a
 * name label and a four-column grid of values, with one AttrAdapter per attribute kept in
 * adapters. allAttrsChosen and getSelectedAttrs walk those adapters in attribute order, skipping
 * null entries, to check completeness and build the chosen-value string. attrListener is stored
 * for the dialog's listeners.
 */
package cn.lannedor.flygift.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.ProductDetailInfo;

import com.lannedor.kit.DensityUtil;
import com.lannedor.widget.WrapHeightGridView;

import java.util.ArrayList;

/**
 * 商品属性选择对话框：每个属性一组单选，全部选择后确认
 *
 */
public class ProductAttrDialog extends Dialog {

    private ProductDetailInfo detailInfo = null;
    AttrChoiceListener attrListener = null;
    /*** 每个属性对应一个单选列表 */
    private ArrayList<AttrAdapter> adapters = new ArrayList<AttrAdapter>();

    public ProductAttrDialog(Context context, ProductDetailInfo detailInfo, AttrChoiceListener listener) {
        super(context, R.style.Transparent);
        this.detailInfo = detailInfo;
        this.attrListener = listener;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        Button confirmButton = (Button) findViewById(R.id.btn_choice_attr_confirm);
        ImageView closeImage = (ImageView) findViewById(R.id.iv_choice_attr_close);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_choice_attr_content);
        AttrDialogClickListener clickListener = new AttrDialogClickListener(this);
        confirmButton.setOnClickListener(clickListener);
        closeImage.setOnClickListener(clickListener);

        // Clearing first keeps the list from holding stale adapters if the views are built again.
        adapters.clear();
        if (detailInfo != null && detailInfo.attr_list != null) {
            // A 10 dp gap is converted to pixels once and used for both the label padding and the
            // grid spacing.
            int padding = (int) DensityUtil.dpToPx(getContext(), 10);
            for (ProductDetailInfo.Attr attr : detailInfo.attr_list) {
                // Null attributes get neither views nor an adapter, so they never count toward
                // completeness.
                if (attr == null) {
                    continue;
                }
                TextView nameView = new TextView(getContext());
                nameView.setTextSize(15);
                nameView.setTextColor(getContext().getResources().getColor(R.color.textColor));
                nameView.setPadding(0, padding, 0, padding);
                nameView.setText(attr.attr_name);
                contentLayout.addView(nameView);

                WrapHeightGridView gridView = new WrapHeightGridView(getContext());
                gridView.setNumColumns(4);
                gridView.setHorizontalSpacing(padding);
                gridView.setVerticalSpacing(padding);
                AttrAdapter adapter = new AttrAdapter(this,
                        attr.name_v == null ? new ArrayList<String>() : attr.name_v, attr.attr_name);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AttrItemClickListener(this));
                contentLayout.addView(gridView, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                adapters.add(adapter);
            }
        }
    }

    /**
     * 是否每个属性都已选择
     */
    final boolean allAttrsChosen() {
        // With no adapters, for example no attributes or a null attr_list, the loop never runs and
        // the result is true.
        for (AttrAdapter adapter : adapters) {
            // A negative selected index means that attribute has no choice yet.
            if (adapter.getSelected() < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已选属性，格式 "属性名|值;属性名|值"
     */
    final String getSelectedAttrs() {
        // Joins each adapter's pair with ";". For example, adapters giving "Color|Red" and
        // "Size|M" produce "Color|Red;Size|M", and no adapters produce "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapters.size(); i++) {
            if (i > 0) {
                sb.append(";");
            }
            sb.append(adapters.get(i).getSelectedAttr());
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_product_attr_dialog);
        // initViews looks up views in the layout, so it must follow setContentView.
        initViews();
        setCanceledOnTouchOutside(true);
        // Bottom gravity with full width makes the dialog sit as a sheet along the screen's lower
        // edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
