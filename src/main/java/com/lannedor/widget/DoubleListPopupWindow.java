/*
 * Shows a full-screen dimmed popup under an indicator view with two side-by-side lists: the parent
 * list holds the keys of the supplied map, and tapping a parent fills the sub list with that key's
 * values. Call setParentAdapter to fill the parent list, then showPopupWindow; showing and
 * dismissing rotate the indicator one way and back. The two adapters read the popup's context and
 * row height, and they share the popup's backing lists, so changing a list and notifying its
 * adapter redraws it. Tapping a sub row reports the selected parent key and the sub position to
 * the ItemSelectListener.
 */
package com.lannedor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannedor.resource.LayoutIds;
import com.lannedor.resource.ViewIds;
import com.lannedor.kit.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DoubleListPopupWindow extends PopupWindow {

	/**
	 * Read by both adapters to create their row views.
	 */
	Context mCxt = null;
	private View mIndicator = null;
	private View mView = null;
	HashMap<String, ArrayList<String>> mData = null;
	/**
	 * Guards showPopupWindow so a second call while shown does not replay the start animation;
	 * dismiss clears it.
	 */
	private boolean isShow = false;
	private ListView mParentListView = null;
	private ListView mSubListView = null;
	ParentAdapter mParentAdapter = null;
	SubAdapter mSubAdapter = null;
	/**
	 * Row height in dp, converted in place to pixels by the constructor; at density 2.0 it becomes
	 * 84 px.
	 */
	int mItemHeight = 42;
	/**
	 * Backing list owned by the parent adapter; cleared and refilled rather than replaced so the
	 * adapter keeps the same reference.
	 */
	private ArrayList<String> mParentList = new ArrayList<String>();
	/**
	 * Backing list owned by the sub adapter, refilled by setSubAdapter.
	 */
	private ArrayList<String> mSubList = new ArrayList<String>();
	ItemSelectListener mListener = null;
	private Animation mStartAnimation,mEndAnimation;
	public DoubleListPopupWindow(Context cxt, View ind,
			HashMap<String, ArrayList<String>> data, ItemSelectListener listener) {
		mListener = listener;
		mCxt = cxt;
		mIndicator = ind;
		mData = data;
		mItemHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mItemHeight, mCxt.getResources()
						.getDisplayMetrics());
		// Runs after mCxt and mItemHeight are set, because it inflates with the context.
		initPopupWindow();
	}

	/**
	 * Marks the popup hidden and plays the end rotation on the indicator, replacing any rotation
	 * still running.
	 */
	private void dimissAnimation() {
		isShow = false;
		if (mIndicator != null && mEndAnimation != null) {
			Logger.info("dimiss popup window !");
			mIndicator.clearAnimation();
			mIndicator.startAnimation(mEndAnimation);
		}

	}

	private void initPopupWindow() {
		// Rotates 180 degrees about the indicator's centre; fillAfter keeps it turned while the
		// popup is open.
		mStartAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
		mStartAnimation.setDuration(300);
		mStartAnimation.setRepeatCount(0);
		mStartAnimation.setFillAfter(true);
		mEndAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
		mEndAnimation.setDuration(300);
		mEndAnimation.setRepeatCount(0);
		mEndAnimation.setFillAfter(true); 
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Semi-transparent black background dims the screen behind the lists.
		setBackgroundDrawable(new ColorDrawable(0x99000000));
		mView = LayoutInflater.from(mCxt).inflate(
				LayoutIds.layout_double_list_popupwindow, null);
		mParentListView = (ListView) mView
				.findViewById(ViewIds.lv_double_parent_list);
		mSubListView = (ListView) mView.findViewById(ViewIds.lv_double_sub_list);
		setContentView(mView);
		// Any touch released on the content view dismisses the popup; returning true consumes
		// every event.
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}

	@Override
	public void dismiss() {
		try {
			// The indicator rotates back only if the base dismiss does not throw; the exception is
			// printed, not rethrown.
			super.dismiss();
			dimissAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both setters return this so they can be chained; passing null skips the matching indicator
	 * animation.
	 */
	public DoubleListPopupWindow setIndEndAnim(Animation anim) {
		mEndAnimation = anim;
		return this;
	}

	public DoubleListPopupWindow setIndStartAnim(Animation anim) {
		mStartAnimation = anim;
		return this;
	}
	
	/**
	 * Builds the parent list only once, while no parent adapter exists, and resets the sub list so
	 * it starts empty. Keys come in HashMap iteration order, not sorted.
	 */
	public void setParentAdapter(){
		if(mParentAdapter==null){
			if(mData!=null){
				mParentList.clear();
				 Iterator<?> it = mData.entrySet().iterator();  
				    while(it.hasNext()){  
				        Map.Entry entry=(Map.Entry)it.next();  
				        mParentList.add((String) entry.getKey());
				    }  
				mParentAdapter = new ParentAdapter(this, mParentList);
				mParentListView.setAdapter(mParentAdapter);
				mParentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,int pos, long id) {
						// Re-tapping the selected parent does nothing, so the sub list and its
						// selection stay as they are.
						if(mParentAdapter.getSeletion()!=pos){
							ArrayList<String> data = mData.get(adapterView.getAdapter().getItem(pos));
							mParentAdapter.setSeletion(pos);
							mParentAdapter.notifyDataSetChanged();
							setSubAdapter(data);
						}
					}
				});
				mSubAdapter = null;
				mSubListView.setAdapter(null);
			}else if(mParentAdapter!=null){
				mParentAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * With null data the sub list keeps its previous rows. The first call creates the sub adapter;
	 * later calls reuse it and clear its selection.
	 */
	public void setSubAdapter(ArrayList<String> data){
		if(data!=null){
			mSubList.clear();
			 for(String el:data){
				 mSubList.add(el);
			 }
		}
		if(mSubAdapter==null){
			mSubAdapter = new SubAdapter(this, mSubList);
			mSubListView.setAdapter(mSubAdapter);
		}else{
			mSubAdapter.setSeletion(-1);
			mSubAdapter.notifyDataSetChanged();
		}
		mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int pos, long id) {
				mSubAdapter.setSeletion(pos);
				mSubAdapter.notifyDataSetChanged();
				if(mListener!=null){
					// Uses the parent adapter's current selection, which is set before any sub
					// rows exist, to name the parent key.
					mListener.onItemSelect((String) mParentAdapter.getItem(mParentAdapter.getSeletion()),pos);
				}
			}
		});
	}
	/**
	 * Highlights the row at selection (-1 means none) and gives every row the same height from the
	 * popup.
	 */
	public static class ParentAdapter extends BaseAdapter {
		private ArrayList<String> data = null;
		private int selection = -1;
		final DoubleListPopupWindow popupWindow;
		public ParentAdapter(DoubleListPopupWindow p,ArrayList<String> d) {
			popupWindow = p;
			data = d;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int pos) {
			return data.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}
		public int getSeletion() {
			return selection;
		}

		@Override
		public View getView(int pos, View v, ViewGroup g) {
			TextView tv;
			if (v == null) {
				// A new TextView is tagged with itself so a recycled view can be cast straight
				// back.
				v = tv = new TextView(popupWindow.mCxt);
				tv.setBackgroundColor(Color.parseColor("#eff2f4"));
				tv.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, popupWindow.mItemHeight));
				tv.setTag(tv);
			} else {
				tv = (TextView) v.getTag();
			}
			if(selection==pos){
				tv.setBackgroundColor(Color.parseColor("#e3e1df"));
			}else{
				tv.setBackgroundColor(Color.parseColor("#eff2f4"));
			}
			tv.setText(data.get(pos));
			return v;
		}

		public void setSeletion(int pos) {
			selection = pos;
		}
	}
	/**
	 * Same as ParentAdapter but with a white unselected background.
	 */
	public static class SubAdapter extends BaseAdapter {
		private ArrayList<String> data = null;
		private int selection = -1;
		final DoubleListPopupWindow popupWindow;
		public SubAdapter(DoubleListPopupWindow p,ArrayList<String> d) {
			popupWindow = p;
			data = d;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int pos) {
			return data.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}
		public int getSeletion() {
			return selection;
		}

		@Override
		public View getView(int pos, View v, ViewGroup g) {
			TextView tv;
			if (v == null) {
				v = tv = new TextView(popupWindow.mCxt);
				tv.setBackgroundColor(Color.parseColor("#ffffff"));
				tv.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, popupWindow.mItemHeight));
				tv.setTag(tv);
			} else {
				tv = (TextView) v.getTag();
			}
			if(selection==pos){
				tv.setBackgroundColor(Color.parseColor("#e3e1df"));
			}else{
				tv.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			tv.setText(data.get(pos));
			return v;
		}

		public void setSeletion(int pos) {
			selection = pos;
		}
	}
	/**
	 * Plays the start rotation, then anchors the popup below the indicator.
	 */
	public void showPopupWindow() {
		if (!isShow) {
			Logger.info("show popup window !");
			if (mIndicator != null && mStartAnimation != null) {
				mIndicator.clearAnimation();
				mIndicator.startAnimation(mStartAnimation);
			}
			isShow = true;
			showAsDropDown(mIndicator);
		}
	}
	public interface ItemSelectListener {
		public void onItemSelect(String seleParent,int pos);
	}
}
