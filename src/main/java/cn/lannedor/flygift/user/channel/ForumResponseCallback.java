/*
 * Runs ChannelForumFragment's comment loading through the request lifecycle and writes results
 * into that fragment's fields. onStart marks isLoading and shows the load dialog, but only on a
 * first load. onComplete parses a MultipleDataInfo<ForumInfo>, sets hasMore and the activity's
 * comment count, then replaces forumList or, for loadMode 3, appends to it. If a load-more fails
 * by server or network error, pageNumber is rolled back so the same page is asked for again. A
 * failed first load shows the error view instead.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ForumInfo;
import cn.lannedor.flygift.bean.MultipleDataInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.Logger;
import com.lannedor.net.OnRequestCallBack;

import java.util.ArrayList;

class ForumResponseCallback implements OnRequestCallBack {

	final ChannelForumFragment owner;
	
	ForumResponseCallback(ChannelForumFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onComplete(String response) {
		ApiResponse<MultipleDataInfo<ForumInfo>> dataResponse = new ApiResponse<MultipleDataInfo<ForumInfo>>(new ForumListTypeToken(this).getType(), response);
		try {
			MultipleDataInfo<ForumInfo> data = dataResponse.parseData();
			if(data != null)
			{
				Logger.info("info next page:" + data.nextpage);
				owner.hasMore = data.nextpage == 1 ? true : false;
				owner.detailActivity.setCommentCount(data.count);
				ArrayList<ForumInfo> tempList = data.data;
				// An empty page leaves the list untouched. The empty state appears only outside
				// load-more, so paging past the end never blanks existing comments.
				if(tempList != null && tempList.size() > 0)
				{
					if(owner.forumList == null)
					{
						owner.forumList = new ArrayList<ForumInfo>();
					}else
					{
						if(owner.loadMode != 3)
						{
							owner.forumList.clear();
						}
					}
					for(int i = 0; i < tempList.size(); i ++)
					{
						owner.forumList.add(tempList.get(i));
					}
					owner.updateAdapter();
					owner.emptyView.dimiss();
				}else
				{
					if(owner.loadMode != 3)
					{
						owner.emptyView.showEmpty();
					}
				}	
			}
		} catch (ServerException e) {
			e.printStackTrace();
			if(owner.loadMode == 3)
			{
				if(owner.pageNumber > 1)
				{
					owner.pageNumber--;
				}
			}else
			{
				owner.emptyView.showError();
			}
		}
		if(owner.getBaseActivity() != null && owner.getBaseActivity().mLoadDialog != null)
		{
			owner.getBaseActivity().mLoadDialog.dismiss();
		}
		owner.isLoading = false;
	}

	@Override
	public void onError(VolleyError arg0) {
		if(owner.loadMode == 3)
		{
			if(owner.pageNumber > 1)
			{
				owner.pageNumber--;
			}
		}
		owner.isLoading = false;
		if(owner.getBaseActivity() != null && owner.getBaseActivity().mLoadDialog != null)
		{
			owner.getBaseActivity().mLoadDialog.dismiss();
		}
		if(owner.loadMode != 3)
		{
			owner.emptyView.showError();
		}
	}

	@Override
	public void onStart() {
		owner.isLoading = true;
		if(owner.loadMode == 1)
		{
			if(owner.getBaseActivity() != null && owner.getBaseActivity().mLoadDialog != null)
			{
				owner.getBaseActivity().mLoadDialog.show();
			}
		}
	}
}
