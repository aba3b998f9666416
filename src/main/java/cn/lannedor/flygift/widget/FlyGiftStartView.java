/*
 * Plays a one-time intro sequence over three guide panels, then reveals an open button.
 * Construction inflates the layout, loads each panel's images, hides every animated view at alpha
 * 0 and adds the layout as this frame's child. play() starts step one, and each step starts the
 * next from its end listener. The end of step three fades in the button and attaches its click
 * handler. Clicking the button hides this view, forwards the click to the listener stored through
 * setOnClickListener and records a first-run flag in preferences.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.lannedor.flygift.user.R;

import com.lannedor.kit.PrefsHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 满天星加载动画
 */
public class FlyGiftStartView extends FrameLayout {

	/**
	 * Root of the inflated guide layout; every view field below is looked up inside it, so it must
	 * be inflated before any of them is used.
	 */
	private View mView = null;
	
	private ImageView iv_img_1, iv_img_2, iv_img_3 ;
	private ImageView iv_title_1, iv_title_2, iv_title_3 ;
	private ImageView iv_intro_1, iv_intro_2,iv_intro_3 ;
	private ImageView iv_line_1, iv_line_2, iv_line_3 ;
	
	Button btn_open ;
	
	/**
	 * Set by play() and never cleared, so the sequence runs at most once per instance.
	 */
	private boolean isShow = false ;
	public FlyGiftStartView(Context context) {
		this(context,null);
	}

	public FlyGiftStartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	public FlyGiftStartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Order matters here: the views must be found before setImage() and resetAnima() touch them.
	 * Hiding them before addView keeps the panels from showing at full opacity before play() runs.
	 * Inflating with a null root drops the layout root's own layout params, so addView applies
	 * FrameLayout defaults.
	 */
	private void initView() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_flygift_guide, null);
		
		iv_img_1 = (ImageView) mView.findViewById(R.id.iv_flygift_guide_1_img) ;
		iv_img_2 = (ImageView) mView.findViewById(R.id.iv_flygift_guide_2_img) ;
		iv_img_3 = (ImageView) mView.findViewById(R.id.iv_flygift_guide_3_img) ;
		
		iv_title_1 = (ImageView) mView.findViewById(R.id.iv_flygift_guide_1_intro) ;
		iv_title_2 = (ImageView) mView.findViewById(R.id.iv_flygift_guide_2_intro) ;
		iv_title_3 = (ImageView) mView.findViewById(R.id.iv_flygift_guide_3_intro) ;
		
		iv_intro_1 = (ImageView) mView.findViewById(R.id.iv_flygift_guide_1_intro2) ;
		iv_intro_2 = (ImageView) mView.findViewById(R.id.iv_flygift_guide_2_intro2) ;
		iv_intro_3 = (ImageView) mView.findViewById(R.id.iv_flygift_guide_3_intro2) ;
		

		iv_line_1 = (ImageView) mView.findViewById(R.id.v_flygift_guide_line1) ;
		iv_line_2 = (ImageView) mView.findViewById(R.id.v_flygift_guide_line2) ;
		iv_line_3 = (ImageView) mView.findViewById(R.id.v_flygift_guide_line3) ;
		
		btn_open = (Button) mView.findViewById(R.id.btn_flygift_guide_open) ;
		
		//设置图片
		setImage() ;
		
		resetAnima() ;
		
		addView(mView);
	}
	
	/**
	 * Animates panel one as a chain. The image fades in while scaling from 0 to 1.02, then settles
	 * to 1.0. Next the title slides in from 100 px to the right while fading in, then the intro
	 * fades in, and the line fades in last. The listener sits on the outer set, so step two begins
	 * only after the whole nested chain has ended.
	 */
	private void playStepOneAnima() {
		AnimatorSet mSet = new AnimatorSet() ;
		
		AnimatorSet firstAnima = new AnimatorSet() ;
		ObjectAnimator firstAlphaAnima = ObjectAnimator.ofFloat(iv_img_1, "alpha", 0.0f,1.0f) ;
		ObjectAnimator fistScaleXAnima = ObjectAnimator.ofFloat(iv_img_1, "scaleX", 0.0f,1.02f) ;
		ObjectAnimator fistScaleYAnima = ObjectAnimator.ofFloat(iv_img_1, "scaleY", 0.0f,1.02f) ;

		fistScaleXAnima.setDuration(300) ;
		fistScaleYAnima.setDuration(300) ;
		firstAlphaAnima.setDuration(300) ;
		
		
		ObjectAnimator secondScaleXAnima = ObjectAnimator.ofFloat(iv_img_1, "scaleX", 1.02f, 1.0f) ;
		ObjectAnimator secondScaleYAnima = ObjectAnimator.ofFloat(iv_img_1, "scaleY", 1.02f, 1.0f ) ;
		
		AnimatorSet threeSet = new AnimatorSet() ;
		ObjectAnimator threeTranslationXAnima = ObjectAnimator.ofFloat(iv_title_1, "translationX", 100.0f,0.0f) ;
		ObjectAnimator threeAlphaAnima = ObjectAnimator.ofFloat(iv_title_1, "alpha", 0.0f,1.0f) ;
		threeSet.setDuration(500) ;
		
		AnimatorSet fourSet = new AnimatorSet() ;
		ObjectAnimator fourAlphaAnima = ObjectAnimator.ofFloat(iv_line_1, "alpha", 0.0f,1.0f) ;
		fourSet.play(fourAlphaAnima) ;
		fourSet.setDuration(500) ;
		
		AnimatorSet fiveSet = new AnimatorSet() ;
		ObjectAnimator fiveAlpha = ObjectAnimator.ofFloat(iv_intro_1, "alpha", 0.0f,1.0f) ;
		fiveAlpha.setDuration(500) ;
		
		// The line's fade is chained after the intro's fade, so the line appears last in the step.
		fiveSet.play(fiveAlpha).before(fourAlphaAnima);
		
		threeSet.play(threeTranslationXAnima).with(threeAlphaAnima).before(fiveSet) ;
		firstAnima.play(secondScaleXAnima).with(secondScaleYAnima) .before(threeSet);
		firstAnima.setDuration(300) ;
		
		
		// The three first-stage animators start together, and firstAnima, which holds the rest of
		// the chain, starts after them.
		mSet.play(fistScaleXAnima).with(fistScaleYAnima).with(firstAlphaAnima).before(firstAnima);
		mSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				playStepTwoAnima() ;
			}
		});

		mSet.start() ;
	}
	
	/**
	 * Runs the same chain as step one on panel two, except that the title enters from 100 px to
	 * the left (translationX -100 to 0); its end starts step three.
	 */
	final void playStepTwoAnima() {
		AnimatorSet mSet = new AnimatorSet() ;
		
		AnimatorSet firstAnima = new AnimatorSet() ;
		ObjectAnimator firstAlphaAnima = ObjectAnimator.ofFloat(iv_img_2, "alpha", 0.0f,1.0f) ;
		ObjectAnimator fistScaleXAnima = ObjectAnimator.ofFloat(iv_img_2, "scaleX", 0.0f,1.02f) ;
		ObjectAnimator fistScaleYAnima = ObjectAnimator.ofFloat(iv_img_2, "scaleY", 0.0f,1.02f) ;

		fistScaleXAnima.setDuration(300) ;
		fistScaleYAnima.setDuration(300) ;
		firstAlphaAnima.setDuration(300) ;
		
		
		ObjectAnimator secondScaleXAnima = ObjectAnimator.ofFloat(iv_img_2, "scaleX", 1.02f, 1.0f) ;
		ObjectAnimator secondScaleYAnima = ObjectAnimator.ofFloat(iv_img_2, "scaleY", 1.02f, 1.0f ) ;
		
		AnimatorSet threeSet = new AnimatorSet() ;
		ObjectAnimator threeTranslationXAnima = ObjectAnimator.ofFloat(iv_title_2, "translationX", -100.0f,0.0f) ;
		ObjectAnimator threeAlphaAnima = ObjectAnimator.ofFloat(iv_title_2, "alpha", 0.0f,1.0f) ;
		threeSet.setDuration(500) ;
		
		AnimatorSet fourSet = new AnimatorSet() ;
		ObjectAnimator fourAlphaAnima = ObjectAnimator.ofFloat(iv_line_2, "alpha", 0.0f,1.0f) ;
		fourSet.play(fourAlphaAnima) ;
		fourSet.setDuration(500) ;
		
		AnimatorSet fiveSet = new AnimatorSet() ;
		ObjectAnimator fiveAlpha = ObjectAnimator.ofFloat(iv_intro_2, "alpha", 0.0f,1.0f) ;
		fiveAlpha.setDuration(500) ;
		
		fiveSet.play(fiveAlpha).before(fourAlphaAnima);
		
		threeSet.play(threeTranslationXAnima).with(threeAlphaAnima).before(fiveSet) ;
		firstAnima.play(secondScaleXAnima).with(secondScaleYAnima).before(threeSet);
		firstAnima.setDuration(300) ;
		
		
		mSet.play(fistScaleXAnima).with(fistScaleYAnima).with(firstAlphaAnima).before(firstAnima);
		mSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				playStepThreeAnima() ;
			}
		});

		mSet.start() ;
	}
	
	/**
	 * Runs the same chain on panel three, with the title entering from the right as in step one.
	 * The open button fades in and receives its click handler only when this chain ends, so this
	 * class attaches no handler to the button before the full sequence finishes.
	 */
	final void playStepThreeAnima() {
		AnimatorSet mSet = new AnimatorSet() ;
		
		AnimatorSet firstAnima = new AnimatorSet() ;
		ObjectAnimator firstAlphaAnima = ObjectAnimator.ofFloat(iv_img_3, "alpha", 0.0f,1.0f) ;
		ObjectAnimator fistScaleXAnima = ObjectAnimator.ofFloat(iv_img_3, "scaleX", 0.0f,1.02f) ;
		ObjectAnimator fistScaleYAnima = ObjectAnimator.ofFloat(iv_img_3, "scaleY", 0.0f,1.02f) ;

		fistScaleXAnima.setDuration(300) ;
		fistScaleYAnima.setDuration(300) ;
		firstAlphaAnima.setDuration(300) ;
		
		
		ObjectAnimator secondScaleXAnima = ObjectAnimator.ofFloat(iv_img_3, "scaleX", 1.02f, 1.0f) ;
		ObjectAnimator secondScaleYAnima = ObjectAnimator.ofFloat(iv_img_3, "scaleY", 1.02f, 1.0f ) ;
		
		AnimatorSet threeSet = new AnimatorSet() ;
		ObjectAnimator threeTranslationXAnima = ObjectAnimator.ofFloat(iv_title_3, "translationX", 100.0f,0.0f) ;
		ObjectAnimator threeAlphaAnima = ObjectAnimator.ofFloat(iv_title_3, "alpha", 0.0f,1.0f) ;
		threeSet.setDuration(500) ;
		
		AnimatorSet fourSet = new AnimatorSet() ;
		ObjectAnimator fourAlphaAnima = ObjectAnimator.ofFloat(iv_line_3, "alpha", 0.0f,1.0f) ;
		fourSet.play(fourAlphaAnima) ;
		fourSet.setDuration(500) ;
		
		AnimatorSet fiveSet = new AnimatorSet() ;
		ObjectAnimator fiveAlpha = ObjectAnimator.ofFloat(iv_intro_3, "alpha", 0.0f,1.0f) ;
		fiveAlpha.setDuration(500) ;
		
		fiveSet.play(fiveAlpha).before(fourAlphaAnima);
		
		threeSet.play(threeTranslationXAnima).with(threeAlphaAnima).before(fiveSet) ;
		firstAnima.play(secondScaleXAnima).with(secondScaleYAnima).before(threeSet);
		firstAnima.setDuration(300) ;
		
		
		mSet.play(fistScaleXAnima).with(fistScaleYAnima).with(firstAlphaAnima).before(firstAnima);
		mSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				ObjectAnimator mAlpha = ObjectAnimator.ofFloat(btn_open, "alpha", 0.0f,1.0f) ;
				mAlpha.setDuration(500) ;
				mAlpha.start() ;
				btn_open.requestFocus() ;
				
				//与外部相连接口
				btn_open.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the whole guide first, then notifies the outside listener if one
						// was set, and finally stores "true" under FIRST_FLYGIFT in preferences.
						setVisibility(View.GONE) ;
						if (mListener != null) {
							mListener.onClick(v) ;
						}
						PrefsHelper.getInstance(getContext()).putString("FIRST_FLYGIFT", "true") ;
					}
				});
			}
		});

		mSet.start() ;
	}
	
	/**
	 * Puts every animated view, including the button, at alpha 0. Each animator later fades its
	 * view in from 0, so the views stay hidden until their stage runs.
	 */
	private void resetAnima() {
		
		ViewHelper.setAlpha(iv_img_1, 0.0f) ;
		ViewHelper.setAlpha(iv_img_2, 0.0f) ;
		ViewHelper.setAlpha(iv_img_3, 0.0f) ;
		
		ViewHelper.setAlpha(iv_title_1, 0.0f) ;
		ViewHelper.setAlpha(iv_title_2, 0.0f) ;
		ViewHelper.setAlpha(iv_title_3, 0.0f) ;
		
		ViewHelper.setAlpha(iv_intro_1, 0.0f) ;
		ViewHelper.setAlpha(iv_intro_2, 0.0f) ;
		ViewHelper.setAlpha(iv_intro_3, 0.0f) ;
		

		ViewHelper.setAlpha(iv_line_1, 0.0f) ;
		ViewHelper.setAlpha(iv_line_2, 0.0f) ;
		ViewHelper.setAlpha(iv_line_3, 0.0f) ;
		
		ViewHelper.setAlpha(btn_open, 0.0f) ;
		
	}
	
	/**
	 * Starts the sequence at step one; calls after the first do nothing because isShow stays true.
	 */
	public void play() {
		if (!isShow) {
			isShow = true ;
			playStepOneAnima() ;
		}
	}
	

	
	/**
	 * 设置引导图片
	 */
	public void setImage() {
		
		ImageLoader.getInstance().displayImage("drawable://2130837683", iv_img_1) ;
		ImageLoader.getInstance().displayImage("drawable://2130837684", iv_img_2) ;
		ImageLoader.getInstance().displayImage("drawable://2130837685", iv_img_3) ;
		
		ImageLoader.getInstance().displayImage("drawable://2130837691", iv_title_1) ;
		ImageLoader.getInstance().displayImage("drawable://2130837693", iv_title_2) ;
		ImageLoader.getInstance().displayImage("drawable://2130837695", iv_title_3) ;
		
		ImageLoader.getInstance().displayImage("drawable://2130837692", iv_intro_1) ;
		ImageLoader.getInstance().displayImage("drawable://2130837694", iv_intro_2) ;
		ImageLoader.getInstance().displayImage("drawable://2130837696", iv_intro_3) ;
		
		ImageLoader.getInstance().displayImage("drawable://2130837686", iv_line_1) ;
		ImageLoader.getInstance().displayImage("drawable://2130837687", iv_line_2) ;
		ImageLoader.getInstance().displayImage("drawable://2130837688", iv_line_3) ;
	}
	

	/*
	 * 保存打开按钮的外部点击监听
	*/
	 OnClickListener mListener = null ;
	/**
	 * Overridden so the listener is kept instead of being attached to this view. It fires only
	 * when the open button is clicked after step three, and if it is null, the click only hides
	 * the view and writes the preference.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.mListener = l ;
	}
}
