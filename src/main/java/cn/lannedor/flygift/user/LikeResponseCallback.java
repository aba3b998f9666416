package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

/**
 * 点赞/取消点赞结果：成功后切换图标、点赞数和收藏广播
 */
class LikeResponseCallback implements OnRequestCallBack {
	final ProductDetailActivity activity;

	LikeResponseCallback(ProductDetailActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onStart() {
		activity.likeBusy = true;
	}

	@Override
	public void onComplete(String result) {
		try {
			ApiResponse.checkStatus(result);
			if (activity.detailInfo.is_like) {
				activity.detailInfo.is_like = false;
				activity.likeIcon.setImageResource(R.drawable.ic_like_gift_normal);
				activity.updateLikeCount(-1);
				activity.removeFavorite();
			} else {
				activity.detailInfo.is_like = true;
				activity.likeIcon.setImageResource(R.drawable.ic_like_gift_pressed);
				activity.updateLikeCount(1);
				activity.addFavorite();
			}
		} catch (ServerException e) {
			e.printStackTrace();
		}
		activity.likeBusy = false;
	}

	@Override
	public void onError(VolleyError error) {
		activity.likeBusy = false;
	}
}
