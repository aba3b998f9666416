/*
 * Runs the article list request lifecycle for ChannelArticleFragment and writes results straight
 * into that fragment's package-private fields. onStart sets isLoading and shows the load dialog,
 * but only on a first load. onComplete parses a MultipleDataInfo<NewsInfo>, updates hasMore and
 * the activity's article count, then replaces or extends newsList depending on loadMode. Both
 * onComplete and onError dismiss the dialog and clear isLoading. After a failed load-more, both
 * roll pageNumber back so the next scroll asks for the same page again.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.NewsInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

import java.util.ArrayList;

class ArticleResponseCallback implements OnRequestCallBack {

	final ChannelArticleFragment owner;
	ArticleResponseCallback(ChannelArticleFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onComplete(String response) {
		ApiResponse<MultipleDataInfo<NewsInfo>> dataResponse = new ApiResponse<MultipleDataInfo<NewsInfo>>(new ArticleListTypeToken2(this).getType(), response);
		try {
			MultipleDataInfo<NewsInfo> data = dataResponse.parseData();
			if(data != null)
			{
				// Only a nextpage of 1 keeps paging on; any other value stops
				// ArticleScrollListener from requesting more.
				owner.hasMore = data.nextpage == 1 ? true : false;
				owner.detailActivity.setArticleCount(data.count);
				ArrayList<NewsInfo> tempList = data.data;
				if(tempList != null && tempList.size() > 0)
				{
					if(owner.newsList == null)
					{
						owner.newsList = new ArrayList<NewsInfo>();
					}else
					{
						// loadMode 3 is load-more, so items are appended. Any other mode clears
						// the list in place first, which keeps the adapter's reference valid.
						if(owner.loadMode != 3)
						{
							owner.newsList.clear();
						}
					}
					for(int i = 0; i < tempList.size(); i ++)
					{
						owner.newsList.add(tempList.get(i));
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
				// The guard keeps pageNumber at 1 or above.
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
