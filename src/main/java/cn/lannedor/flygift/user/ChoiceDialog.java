/*
 * Shows options in a grid inside a full-width dialog anchored to the bottom, with an optional
 * title and a cancel button. Callers configure it with setters before showing it. Its views exist
 * only once the first show has run onCreate, so show calls super.show before applying title and
 * grid settings. Options come from a caller's adapter or, when there is none, from the items list
 * through ChoiceDialogAdapter, and taps go through innerItemListener.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lannedor.widget.WrapHeightGridView;

import java.util.ArrayList;

public class ChoiceDialog extends Dialog {
    private Button cancelButton = null;
    private TextView titleView = null;
    private WrapHeightGridView gridView = null;
    ArrayList<String> items = null;
    AdapterView.OnItemClickListener itemClickListener = null;
    private ListAdapter adapter = null;
    private boolean showTitle = false;
    private String title = null;

    /**
     * The context must be an Activity, since it is cast to one to become the owner.
     */
    public ChoiceDialog(Context context) {
        super(context, R.style.Transparent);
        setOwnerActivity((Activity) context);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        cancelButton = (Button) findViewById(R.id.btn_choice_dialog_cancel);
        gridView = (WrapHeightGridView) findViewById(R.id.whg_dialog_content);
        gridView.setOnItemClickListener(innerItemListener);
        cancelButton.setOnClickListener(new ChoiceDialogCancelListener(this));
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * 图片选项模式（如选择性别）：选项上方显示标题
     */
    public void setImageMode(boolean imageMode) {
        // Sets the same flag as setShowTitle: image mode only turns the title on.
        this.showTitle = imageMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choice_dialog);
        initViews();
        setCanceledOnTouchOutside(true);
        // Anchors the window to the bottom edge at full width, with its height wrapping the
        // content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the text; show puts it into titleView when the title is enabled and not
        // empty.
        this.title = title.toString();
    }

    @Override
    public void show() {
        // The first show runs onCreate, so titleView and gridView are null until this returns.
        super.show();
        if (!showTitle) {
            titleView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // A caller's adapter takes precedence over items and puts all its entries in one row.
        if (adapter != null) {
            gridView.setAdapter(adapter);
            gridView.setNumColumns(adapter.getCount());
        } else if (items != null) {
            // More than four items are split over two rows, rounding up: 5 gives 3 columns, 6
            // gives 3, 7 gives 4; up to four stay in one row.
            if (items.size() > 4) {
                gridView.setNumColumns(items.size() / 2 + (items.size() % 2 == 0 ? 0 : 1));
            } else {
                gridView.setNumColumns(items.size());
            }
            gridView.setAdapter(new ChoiceDialogAdapter(this));
        }
    }

    /**
     * 内部的item点击监听
     */
    AdapterView.OnItemClickListener innerItemListener = new ChoiceDialogItemClickListener(this);

}
