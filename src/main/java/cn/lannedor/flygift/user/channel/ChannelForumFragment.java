/*
 * Shows a channel's discussion comments in a RecyclerView, ten per page, and lets the user post,
 * reply to or delete them. Paging works like the article fragment: onResume starts a first load,
 * ForumScrollListener requests further pages, and ForumResponseCallback fills forumList. The reply
 * bar is not in this fragment's layout; it comes from the host ChannelDetailActivity through
 * getAddLayout. bindInput wires the send button and a touch listener that resets the input on
 * outside touches. Tapping a comment sets replyTarget, so the next send carries it as the parent
 * id.
 */
package cn.lannedor.flygift.user.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.lannedor.flygift.adapter.ChannelForumAdapter;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bean.ForumInfo;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.ChannelDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.widget.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 频道的讨论
 */
public class ChannelForumFragment extends BaseUserFragment {

	// 1: first load, 3: load more
	int loadMode = 1;
	private View rootView = null;
	private RecyclerView recyclerView = null;
	LinearLayoutManager layoutManager = null;
	EmptyView emptyView = null;
	ArrayList<ForumInfo> forumList = null;
	boolean hasMore = false;
	int pageNumber = 1;
	private ChannelForumAdapter adapter = null;
	ChannelDetailActivity detailActivity = null;
	private ChannelInfo channelInfo = null;
	LinearLayout inputContainer = null;
	/**
	 * The comment being replied to, or null for a top-level comment; ForumItemClickListener sets
	 * it and resetInput clears it.
	 */
	ForumInfo replyTarget = null;
	boolean isLoading = false;
	
	EditText replyInput = null;
	private ImageButton sendButton = null;
	
	public static ChannelForumFragment newInstance(ChannelInfo info)
	{
		ChannelForumFragment f = new ChannelForumFragment();
		Bundle b = new Bundle();
		b.putParcelable("data",info);
		f.setArguments(b);
		return f;
	}
	
	ChannelForumAdapter.OnItemClickListener itemClickListener = new ForumItemClickListener(this);
	
	ChannelForumAdapter.OnLongItemClickListener longClickListener = new ForumLongClickListener(this);
	
	/**
	 * Attached to the send button in bindInput.
	 */
	View.OnClickListener sendClickListener = new LoginClickListener3(this);
	
	
	private void initViews()
	{
		recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_channel_forum);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getBaseActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new ForumScrollListener(this));
		
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		
		// Uses detailActivity, which onAttach sets before onCreateView runs. If getAddLayout
		// returns null, bindInput wires nothing and replyInput stays null.
		inputContainer = (LinearLayout) detailActivity.getAddLayout();
		
		emptyView = new EmptyView(getBaseActivity(), recyclerView, getString(R.string.load_empty), R.drawable.ic_empty_news, new ForumRetryListener(this));
		bindInput();
	}
	
	/**
	 * Sends the current pageNumber, so callers set it and loadMode first; for example,
	 * ForumRetryListener resets to page 1.
	 */
	final void requestComments()
	{
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("channel_id", channelInfo.id);
		args.put("page", "" + pageNumber);
		args.put("limit", "10");
		String url = "https://shop.example/index.php?m=channel&a=commentList";
		getBaseActivity().addGetRequest(url, args, new ForumResponseCallback(this));
	}
	
	/**
	 * Same rule as the article list: the adapter holds forumList from its first creation, so the
	 * list must change in place afterwards.
	 */
	final void updateAdapter()
	{
		if(adapter == null)
		{
			adapter = new ChannelForumAdapter(forumList);
			adapter.setOnItemClickListener(itemClickListener);
			adapter.setOnLongItemClickListener(longClickListener);
			recyclerView.setAdapter(adapter);
		}else
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	private void bindInput()
	{
		if(inputContainer != null)
		{
			replyInput = (EditText) inputContainer.findViewById(R.id.et_review_text);
			sendButton = (ImageButton) inputContainer.findViewById(R.id.ibtn_review_send);
			sendButton.setOnClickListener(sendClickListener);
			// The touch listener goes on the bar's parent, so touches anywhere in that parent
			// reach ForumTouchListener.
			View container = (View) inputContainer.getParent();
			container.setOnTouchListener(new ForumTouchListener(this));
		}
	}
	/**
	 * 重置输入框
	 */
	final void resetInput()
	{
		// Clearing replyTarget makes the next send a top-level comment again; this assumes
		// bindInput found the input field.
		replyInput.setHint(R.string.review);
		replyInput.setText("");
		replyTarget = null;
		hideKeyboard();
	}
	
	/**
	 * 显示键盘
	 */
	final void showKeyboard()
	{
		InputMethodManager inputManager =
		(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // replyInput should already have focus; ForumItemClickListener requests focus before
        // calling this.
        inputManager.showSoftInput(replyInput, 2);
	}
	
	private void hideKeyboard()
	{
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus or the activity is gone.
		if(getBaseActivity() != null && getBaseActivity().getCurrentFocus() != null)
		{
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getBaseActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	final void sendComment()
	{
		// Trimmed first, so whitespace-only text sends nothing.
		String info = replyInput.getText().toString().trim();
		if(!TextUtils.isEmpty(info))
		{
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("channel_id", channelInfo.id);
			if(replyTarget != null)
			{
				// pid is added only for replies.
				args.put("pid", replyTarget.id);
			}
			args.put("info", info);
			String url = "https://shop.example/index.php?m=channel&a=sendComment";
			// Posted with ForumInfoCallback handling the result; the input is not cleared at this
			// point.
			getBaseActivity().addPostRequest(url, args, new ForumInfoCallback(this));	
		}
	}
	
	/**
	 * The comment id is the only server argument; position goes to DeleteCallback with the
	 * fragment for handling the result.
	 */
	final void deleteComment(int position,ForumInfo info)
	{
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("comment_id", info.id);
		String url = "https://shop.example/index.php?m=channel&a=deleteComment";
		getBaseActivity().addGetRequest(url, args, new DeleteCallback(this, position));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		detailActivity = (ChannelDetailActivity) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if(b != null)
		{
			channelInfo = (ChannelInfo) b.getParcelable("data");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_channel_forum, null);
			initViews();
		}else
		{
			container.removeView(rootView);
		}
		return rootView;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the fragment pauses, so it does not stay open over
		// another screen.
		hideKeyboard();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null or empty list triggers a fresh first-page load; otherwise the loaded comments are
		// rebound.
		if(forumList == null || forumList.size() == 0)
		{
			loadMode = 1;
			requestComments();
		}else
		{
			updateAdapter();
		}
	}

}
