/*
 * Shows a vertical stack of question panels, one SubFlyGiftView per title in the data, and walks
 * the user through them one at a time. The open panel's content height is the measured height
 * minus 73 dp per title, recomputed whenever the height changes. Clicking a ready panel, or
 * answering the open one, swaps panels through SubFlyGiftView.switchAnima. The animation listener
 * keeps isFinished and the open index in step, so no second switch starts mid-animation. Answering
 * the last panel, or giving an answer with no follow-up options, gathers every panel's answer in
 * order and passes the list to the completion listener.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import cn.lannedor.flygift.bean.FlyGiftInfo;
import cn.lannedor.flygift.bean.QuestenInfo;
import cn.lannedor.flygift.bean.QuestenOptions;

import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.Logger;

import java.util.ArrayList;
import java.util.List;

public class FlyGiftView extends LinearLayout {

	FlyGiftInfo mInfo = null ;
	private int mWidth = 0, mHeight = 0 ;
	private int mContentHeight = 0 ;   //内容栏的范围
	
	/**
	 * Index of the panel currently shown open; it changes only when a switch animation finishes.
	 */
	int mOpenPosition = 0;  //记录当前正位于顶层的View
	/**
	 * Target index of the current or most recent switch; onFinish copies it into mOpenPosition.
	 */
	int mClickPosition = 0;  //记录当前被点击的Item
	
	private AccelerateDecelerateInterpolator mInterpolator = null ;
	
	/**
	 * False between a switch animation's start and finish; clicks and answers are ignored while it
	 * is false.
	 */
	boolean isFinished = true ;
	
	//计算结果回调
	onCompleteListener onCompleteListener = null ;
	
	//选择结果回调
	public void setCompleteListener(onCompleteListener l) {
		this.onCompleteListener = l ;
	}
	
	//已选择项
	ArrayList<QuestenOptions> mSelectList = null ; 
	
	/**
	 * Stores previously chosen answers, whose order matches panel order, and builds the panels. If
	 * panels already exist, initTitles only resizes them; reset() clears them first.
	 */
	public void setData(FlyGiftInfo info,ArrayList<QuestenOptions> list) {
		this.mInfo = info ;
		this.mSelectList = list ;
		initTitles() ;
		invalidate() ;
	}

	public FlyGiftView(Context context) {
		this(context, null);
	}

	public FlyGiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlyGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL) ;
		
	}

	/**
	 * 添加标题
	 * @param position 点击项
	 */
	private void addTitle(int position,QuestenInfo qInfo) {
		// Each panel's id is its index, which titleClickListener reads back as the position. A
		// panel with an earlier answer at its index gets that answer restored and is marked ready,
		// so it can be opened by click.
		SubFlyGiftView mView = new SubFlyGiftView(getContext(),qInfo,mContentHeight) ;
		mView.setId(position) ;
		mView.setOnClickListener(titleClickListener) ;
		mView.setAnswerCallBack(callBack) ;
		if (mSelectList != null) {
			if (mSelectList.size() > position) {
				mView.setAnswer(mSelectList.get(position)) ;
				mView.setReady(true) ;
			}
		}
		addView(mView, position) ;
	}

	/**
	 * 初始化标题
	 */
	final void initTitles() {
		if (mInfo != null && mInfo.titles != null) {
			// Example: with a height of 1920 px and three titles, if dip2px returns 219 for 73 dp,
			// the open panel gets 1920 - 657 = 1263 px of content.
			mContentHeight = (int) (mHeight - mInfo.titles.size() * DensityUtil.dip2px(getContext(), 73)) ;
		}
		// Panels are built only when none exist and the content height is positive. Before the
		// first measure mHeight is 0, so the content height comes out negative and nothing is
		// built. Later calls take the else branch and only resize the existing panels.
		if (getChildCount() == 0 && mContentHeight > 1) {
			mInterpolator = new AccelerateDecelerateInterpolator() ;
			if (mInfo != null && mContentHeight > 0 && mInfo.titles != null) {
				for (int i = 0; i < mInfo.titles.size(); i++) {
					addTitle(i, mInfo.titles.get(i)) ;
				}
			}
			
			// After a 500 ms delay, panel 0 opens with the top-level questions if there are no
			// saved answers; otherwise setSelectState restores the saved path.
			if (getChildCount() > 0) {
				//第一个SubFlygiftView入栈
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mSelectList == null || mSelectList.size() == 0) {
							SubFlyGiftView mView = (SubFlyGiftView) getChildAt(0) ;
							mOpenPosition = 0 ;
							mView.setReady(true) ;
							SubFlyGiftView.switchAnima(mView, null, animalistener) ;
							mView.setOptionList(mInfo.questions) ;
						}else{
							setSelectState() ;
						}
					}
				}, 500) ;
			}
		}else{
			
			int cCount = getChildCount() ;
			for (int i = 0; i < cCount; i++) {
				SubFlyGiftView sView = (SubFlyGiftView) getChildAt(i) ;
				sView.setHeight(mContentHeight) ;
			}
		}
		
	}
	
	/**
	 * 
	 * @param position 选择
	 */
	final void resetAsnwer(int position) {
		// Marks every panel after position as not ready, so a later question cannot be opened by
		// click until it is reached by answering again. For position 1 of 4 panels, panels 2 and 3
		// are cleared.
		int cCount = getChildCount() ;
		if (position + 1  < cCount) {
			for (int i = position + 1; i < cCount; i++) {
				SubFlyGiftView tmp = (SubFlyGiftView) getChildAt(i) ;
				tmp.setReady(false) ;
			}
		}
	}
	
	/**
	 * 选择状态
	 */
	final void setSelectState() {
		// Panel 0 gets the top-level questions, and panel i gets the options of the answer chosen
		// at i - 1, so each restored panel shows the list its previous answer led to. The last
		// answered panel is then marked ready, given its answer and opened.
		if (mSelectList != null) {
			int selectCount = mSelectList.size() ;
			for (int i = 0; i < selectCount; i++) {
				SubFlyGiftView mView = (SubFlyGiftView) getChildAt(i) ;
				if (i == 0) {
					mView.setOptionList(mInfo.questions) ;
				}else{
					mView.setOptionList(mSelectList.get(i - 1).options) ;
				}
			}
			
			
			int lastIndex = selectCount - 1 ;
			if (lastIndex >= 0) {
				mClickPosition = lastIndex ;
				SubFlyGiftView mView = (SubFlyGiftView) getChildAt(mClickPosition) ;
				mView.setReady(true) ;
				mView.setAnswer(mSelectList.get(lastIndex)) ;
				SubFlyGiftView.switchAnima(mView, null, animalistener) ;
			}
			
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Deferred to the message queue; panels are still built only once mHeight yields a
		// positive content height.
		post(new Runnable() {
			@Override
			public void run() {
				initTitles();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int oldHeight = mHeight ;
		mWidth = MeasureSpec.getSize(widthMeasureSpec) ;
		mHeight = MeasureSpec.getSize(heightMeasureSpec) ;
		// Rebuilding or resizing runs only when the height changes, and it is posted so it happens
		// after the current measure pass.
		if (mHeight != oldHeight) {
			post(new Runnable() {
				@Override
				public void run() {
					initTitles();
				}
			});
		}
		
	}

	/**
	 * 题目点击监听
	 */
	OnClickListener titleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks are ignored while a switch animates. resetAsnwer runs even when no switch
			// follows, so clicking any panel clears the ready flag of every panel after it. A
			// switch happens only if the clicked panel is ready and is not the one already open.
			if (isFinished) {
				int position = v.getId() ;
				mClickPosition = position ;
				resetAsnwer(mClickPosition) ;
				final SubFlyGiftView tmp = (SubFlyGiftView) getChildAt(mClickPosition) ;
				
				if (mOpenPosition != mClickPosition ) {
					if (tmp.getReady()) {
						SubFlyGiftView baseView = (SubFlyGiftView) getChildAt(mOpenPosition) ;
						SubFlyGiftView.switchAnima(tmp, baseView, animalistener) ;
					}
				}
			}
		}
	} ;
	
	/**
	 * 动画监听
	 */
	SubFlyGiftView.OnAnimaListener animalistener = new SubFlyGiftView.OnAnimaListener() {
		@Override
		public void onStar() {
			// Clearing the panels after the target again at start also covers switches begun from
			// the answer callback, which does not call resetAsnwer itself.
			isFinished = false ;
			resetAsnwer(mClickPosition) ;
		}
		@Override
		public void onFinish() {
			isFinished = true ;
			mOpenPosition = mClickPosition ;
		}
	} ;
	

	/**
	 * 切换到下一个页面
	 */
	SubFlyGiftView.OnAnswerCallBack callBack = new SubFlyGiftView.OnAnswerCallBack() {
		
		@Override
		public void callBack(int position, List<QuestenOptions> list) {
			// Answering panel position opens panel position + 1 with that answer's follow-up
			// options. Example with 3 panels: answering panel 1 opens panel 2, while answering
			// panel 2, the last, completes instead.
			if (isFinished) {
				if (list != null && list.size() > 0) {
					int cCount = getChildCount() ;
					if (position < cCount - 1) {
						mClickPosition = position + 1 ;
						if (mOpenPosition != mClickPosition) {
							final  SubFlyGiftView tmp = (SubFlyGiftView) getChildAt(mClickPosition) ;
							if (tmp != null) {
								tmp.setReady(true) ;
								tmp.setOptionList(list) ;
								if (mOpenPosition != mClickPosition) {
									SubFlyGiftView sView = (SubFlyGiftView) getChildAt(mOpenPosition) ;
									SubFlyGiftView.switchAnima(tmp, sView, animalistener) ;
								}
							}
						}
					}else{
						//完成
						int sCount_t = getChildCount() ;
						// Builds one entry per panel from getAnswer(), in panel order.
						ArrayList<QuestenOptions> mSelectResult = new ArrayList<QuestenOptions>() ;
						for (int i = 0; i < sCount_t; i++) {
							SubFlyGiftView tmp = (SubFlyGiftView) getChildAt(i) ;
							mSelectResult.add(tmp.getAnswer()) ;
						}
						
						if (onCompleteListener != null) {
							onCompleteListener.complete(mSelectResult) ;
						}
						Logger.info("play....") ;
					}
				}else{
					// An answer with no follow-up options ends the sequence early, collecting
					// answers the same way.
					ArrayList<QuestenOptions> mSelectResult = new ArrayList<QuestenOptions>() ;
					int sCount_t = getChildCount() ;
					for (int i = 0; i < sCount_t; i++) {
						SubFlyGiftView tmp = (SubFlyGiftView) getChildAt(i) ;
						mSelectResult.add(tmp.getAnswer()) ;
					}
					
					if (onCompleteListener != null) {
						onCompleteListener.complete(mSelectResult) ;
					}
					Logger.info("play....") ;
				}
			}
		}
	} ;
	

	/**
	 * 重置
	 */
	public void reset() {
		// Clears saved answers and panels, then rebuilds from the current height; with no saved
		// answers, panel 0 reopens after the 500 ms delay.
		this.mOpenPosition = 0 ;
		this.mClickPosition = 0 ;
		this.mSelectList = null ;
		removeAllViews() ;
		initTitles() ;
		invalidate() ;
	}

	/**
	 * Receives one answer per panel, in panel order.
	 */
	public interface onCompleteListener {
		void complete(ArrayList<QuestenOptions> result) ;
	}
}
