/*
 * Full-screen dialog that requests one mystery product for the given tags and animates its reveal:
 * an icon entrance on creation, a price-and-rise step and a shake sequence, each with its own
 * listener. openOrder turns the loaded product into an order screen launch or a login prompt.
 */
package cn.lannedor.flygift.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderProduct;
import cn.lannedor.flygift.bean.RecommandProduct;

import com.lannedor.kit.DensityUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;

public class SuprisedDialog extends Dialog {

	/**
	 * Tags sent with the mystery request and forwarded to the order screen as "data_config".
	 */
	private String tags = null;
	/**
	 * Loaded product; while null, openOrder does nothing.
	 */
	RecommandProduct product = null;

	private TextView priceText;
	private TextView secretTitle;
	private TextView secretContent;

	FrameLayout iconLayout;
	LinearLayout bottomLayout;
	ImageView iconView;
	LinearLayout textLayout;

	private Button friendButton;
	private Button selfButton;

	private BaseActivity activity = null;

	public SuprisedDialog(BaseActivity activity, String tags) {
		super(activity, R.style.Mydialog);
		this.tags = tags;
		this.activity = activity;
	}

	private void loadMysteryGoods() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tags", tags);
		params.put("mystery", "1");
		// Requests goods with the tags and mystery set to "1"; the response goes to a
		// RecommendCallBack holding this dialog.
		activity.addGetRequest("http://shop.store.example/index.php?m=Item&a=loadgoods", params,
				new RecommendCallBack(this));
	}

	boolean flag = false;

	/**
	 * A logged-in user goes to OrderConfirmActivity with the product's uuid, intro, thumb and
	 * title in an OrderProduct, plus price, tags and the int flag; anyone else goes to login.
	 */
	void openOrder(int flag) {
		if (product != null) {
			if (activity.isLogin()) {
				Bundle bundle = new Bundle();
				OrderProduct order = new OrderProduct();
				order.uuid = product.uuid;
				order.intro = product.intro;
				order.thumb = product.thumb;
				order.title = product.title;
				bundle.putParcelable("data_product", order);
				bundle.putString("data_price", product.price);
				bundle.putString("data_config", tags);
				bundle.putBoolean("extar_secert", true);
				// The int parameter, not the boolean field named flag, goes into data_flag.
				bundle.putInt("data_flag", flag);
				activity.toActivity(OrderConfirmActivity.class, bundle);
			} else {
				activity.toLogin();
			}
		}
	}

	void startShakeAnimation(long delay) {
		// Two identical 800 ms wobbles; the second has its own 1000 ms start delay, so with a set
		// delay of 0 they cover 0 to 800 ms and 1000 to 1800 ms.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconView, "rotation",
				-10, 10, -5, 5, -10, 10, -5, 5, 0);
		animator1.setDuration(800);

		ObjectAnimator animator2 = ObjectAnimator.ofFloat(iconView, "rotation",
				-10, 10, -5, 5, -10, 10, -5, 5, 0);
		animator2.setDuration(800);
		animator2.setStartDelay(1000);

		AnimatorSet set = new AnimatorSet();
		set.addListener(new SuprisedDialogEndListener(this));
		set.play(animator1).with(animator2);
		set.setStartDelay(delay);
		set.start();

	}

	private void initViews() {
		// Tapping outside cancels the dialog, and the window is stretched to fill the screen in
		// both directions.
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setAttributes(p);

		textLayout = (LinearLayout) findViewById(R.id.ll_surpised_text);

		priceText = (TextView) findViewById(R.id.tv_surpised_price);
		secretTitle = (TextView) findViewById(R.id.tv_surpised_secret);

		secretContent = (TextView) findViewById(R.id.tv_surpised_secret_content);

		friendButton = (Button) findViewById(R.id.btn_surpised_firend);
		selfButton = (Button) findViewById(R.id.btn_surpised_self);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_suprised_bottom);

		iconView = (ImageView) findViewById(R.id.iv_surpised_icon);
		iconLayout = (FrameLayout) findViewById(R.id.fl_surprised_icon);

		friendButton.setOnClickListener(new SuprisedDialogToggleOnListener(
				this));
		selfButton.setOnClickListener(new SuprisedDialogToggleOffListener(this));

		// The text area starts hidden.
		textLayout.setVisibility(View.GONE);

		showIconEntrance();

	}

	final void showIconEntrance() {
		AnimatorSet set = new AnimatorSet();
		// Over a shared 500 ms, the icon fades in to full opacity and settles at 0.8 while growing
		// from zero to 1.2 times its size.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconLayout, "alpha",
				0, 1, 0.8f);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(iconLayout, "scaleX",
				0, 1.2f);
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(iconLayout, "scaleY",
				0, 1.2f);
		set.play(animator1).with(animator2).with(animator3);
		set.setDuration(500);
		set.addListener(new SuprisedDialogAnimationListener(this));
		set.start();
	}

	final void showPriceAndRise() {
		// Requires product to be set. The price is shown after the unit string, then the icon
		// rises by 48 dp, converted to pixels, over 800 ms.
		priceText.setText(getContext().getResources().getString(R.string.unit)
				+ product.price);
		ObjectAnimator animator = ObjectAnimator.ofFloat(iconLayout,
				"translationY", 0, -DensityUtil.dpToPx(getContext(), 48));
		animator.setDuration(800);
		animator.addListener(new SuprisedDialogRevealListener(this));
		animator.start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.activity_suprised, null);
		setContentView(view);

		// A tap anywhere on the root view goes to the dismiss listener.
		view.setOnClickListener(new SuprisedDialogDismissListener(this));

		// initViews looks up views in the layout set just above, so it must follow setContentView.
		initViews();
		loadMysteryGoods();
	}
}
