package cn.lannedor.flygift.user.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.ChoiceImgAdapter;
import cn.lannedor.flygift.bean.ShareDataInfo;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.user.BaseUserFragment;
import cn.lannedor.flygift.user.ChoiceDialog;
import cn.lannedor.flygift.widget.HeadView;

import com.activeandroid.query.Select;
import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.kit.TimeUtils;
import com.lannedor.widget.BadgeView;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The "mine" tab. It shows the login state, profile, message badge and account entries. All
 * clickable views share one MineClickListener.
 */
public class MineFragment extends BaseUserFragment
{

    private RelativeLayout sendAddressLayout;
    private RelativeLayout circleLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout sendReceiverLayout;
    private RelativeLayout sendGiftLayout;
    private RelativeLayout sendRefundLayout;
    private RelativeLayout shareAppLayout;
    private View rootView;
    private RelativeLayout userInfoLayout;
    private TextView birthdayView;
    private TextView nicknameView;
    private ImageView sexView;
    private CircleImageView avatarView;
    BadgeView messageBadge;
    private TextView tipView;
    private LinearLayout loginLayout;
    private TextView loginView;


    android.view.View.OnClickListener clickListener;
    private ChoiceDialog shareDialog;

    /**
     * A new dialog is built only when none is showing. A second call while it is open is ignored,
     * e.g. the network result arriving after the cached data was shown.
     */
    final void showShareDialog(ShareDataInfo sharedatainfo)
    {
        if(shareDialog == null || !shareDialog.isShowing())
        {
            shareDialog = new ChoiceDialog(getActivity());
            shareDialog.setShowTitle(true);
            shareDialog.setTitle(getString(cn.lannedor.flygift.user.R.string.send_type_title));
            // Labels from invite_type pair by index with the QQ and WeChat icons. This order is
            // what ShareItemClickListener's positions 0 and 1 expect.
            shareDialog.setAdapter(new ChoiceImgAdapter(getActivity(), getResources().getStringArray(cn.lannedor.flygift.user.R.array.invite_type), (new int[] {
                cn.lannedor.flygift.user.R.drawable.ic_share_qq, cn.lannedor.flygift.user.R.drawable.ic_share_weixin
            })));
            // The listener keeps this call's share data, not any later data.
            shareDialog.setItemClickListener(new ShareItemClickListener(this, sharedatainfo));
            shareDialog.show();
        }
    }

    /**
     * Must run after rootView is inflated. clickListener is already set by the constructor.
     */
    private void initViews()
    {
        HeadView headview = new HeadView(rootView);
        headview.iv_left_icon.setVisibility(View.VISIBLE);
        headview.iv_right_icon.setImageResource(cn.lannedor.flygift.user.R.drawable.ic_setting);
        headview.iv_left_icon.setImageResource(cn.lannedor.flygift.user.R.drawable.ic_ring);
        headview.iv_left_icon.setOnClickListener(clickListener);
        headview.iv_right_icon.setOnClickListener(clickListener);
        headview.tv_title.setText(cn.lannedor.flygift.user.R.string.mine);
        loginLayout = (LinearLayout)rootView.findViewById(cn.lannedor.flygift.user.R.id.ll_main_min_login);
        loginView = (TextView)rootView.findViewById(cn.lannedor.flygift.user.R.id.tv_main_mine_login);
        userInfoLayout = (RelativeLayout)rootView.findViewById(cn.lannedor.flygift.user.R.id.rl_main_mine_userinfo);
        birthdayView = (TextView)rootView.findViewById(cn.lannedor.flygift.user.R.id.tv_main_mine_birthday);
        nicknameView = (TextView)rootView.findViewById(cn.lannedor.flygift.user.R.id.tv_main_mine_nickname);
        sexView = (ImageView)rootView.findViewById(cn.lannedor.flygift.user.R.id.iv_main_mine_sex);
        avatarView = (CircleImageView)rootView.findViewById(cn.lannedor.flygift.user.R.id.civ_main_mine_avatar);
        sendAddressLayout = (RelativeLayout)rootView.findViewById(cn.lannedor.flygift.user.R.id.rl_main_mine_send_address);
        circleLayout = (RelativeLayout)rootView.findViewById(cn.lannedor.flygift.user.R.id.rl_main_mine_circle);
        collectLayout = (RelativeLayout)rootView.findViewById(cn.lannedor.flygift.user.R.id.rl_main_mine_collect);
        sendReceiverLayout = (RelativeLayout)rootView.findViewById(cn.lannedor.flygift.user.R.id.rl_main_mine_send_receiver);
        sendGiftLayout = (RelativeLayout)rootView.findViewById(cn.lannedor.flygift.user.R.id.rl_main_mine_send_gift);
        sendRefundLayout = (RelativeLayout)rootView.findViewById(cn.lannedor.flygift.user.R.id.rl_main_mine_send_refund);
        shareAppLayout = (RelativeLayout)rootView.findViewById(cn.lannedor.flygift.user.R.id.rl_main_mine_share_app);
        // The badge sits on the left header icon with a margin of 8 dp converted to pixels.
        messageBadge = new BadgeView(getBaseActivity(), headview.iv_left_icon);
        messageBadge.setBadgeSize(6);
        messageBadge.setBadgeMargin((int)DensityUtil.dpToPx(getBaseActivity(), 8));

        sendAddressLayout.setOnClickListener(clickListener);
        circleLayout.setOnClickListener(clickListener);
        collectLayout.setOnClickListener(clickListener);
        sendReceiverLayout.setOnClickListener(clickListener);
        sendGiftLayout.setOnClickListener(clickListener);
        sendRefundLayout.setOnClickListener(clickListener);
        shareAppLayout.setOnClickListener(clickListener);

    }

    /**
     * Shows any cached share data at once, then always asks for fresh data. The callback replaces
     * the cache.
     */
    final void loadShareInfo() {
        ShareDataInfo localShareDataInfo = (ShareDataInfo)new Select().from(ShareDataInfo.class).executeSingle();
        if (localShareDataInfo != null) {
            showShareDialog(localShareDataInfo);
        }
        getBaseActivity().addGetRequest("http://shop.example/index.php?m=Socketv2&a=getShareInfo", null, new ShareInfoCallback(this));
    }

    /**
     * Reads the user row for the stored user_id. When no row is found, the logged-out layout is
     * shown.
     */
    private void refreshUserInfo()
    {
        String userId = PrefsHelper.getInstance(getActivity()).getString("user_id");
        UserInfo userinfo = (UserInfo)(new Select()).from(UserInfo.class).where("_id=?", new Object[] {
            userId
        }).executeSingle();
        if(userinfo != null)
        {
            long birthday = 0L;
            if(!TextUtils.isEmpty(userinfo.birthday))
                birthday = Long.parseLong(userinfo.birthday);
            birthdayView.setText(TimeUtils.formatDate("yyyy\u5E74MM\u6708dd\u65E5", 1000L * birthday));
            String nickname;
            if(TextUtils.isEmpty(userinfo.nickname))
                nickname = getString(cn.lannedor.flygift.user.R.string.no_nickname);
            else
                nickname = userinfo.nickname;
            nicknameView.setText(nickname);
            ImageLoader.getInstance().displayImage(userinfo.avatar, avatarView, getBaseActivity().getDisplayImageOptions());
            // Only "1" picks the boy icon. Any other value picks the girl icon.
            if(userinfo.gender.equals("1"))
                sexView.setImageResource(cn.lannedor.flygift.user.R.drawable.ic_sex_min_boy);
            else
                sexView.setImageResource(cn.lannedor.flygift.user.R.drawable.ic_sex_min_girl);
            loginLayout.setVisibility(View.GONE);
            userInfoLayout.setOnClickListener(clickListener);
        } else
        {
            loginLayout.setVisibility(View.VISIBLE);
            loginView.setOnClickListener(new LoginClickListener(this));
            // When logged out, taps on the profile row do nothing.
            userInfoLayout.setOnClickListener(null);
        }
    }

    private void loadMsgStatus()
    {
        getBaseActivity().addGetRequest("http://shop.example/index.php?m=channel&a=hasMsg", null, new MsgStatusCallback(this));
    }

    public MineFragment()
    {
        rootView = null;
        messageBadge = null;
        tipView = null;
        loginLayout = null;
        loginView = null;
        // Created here so that initViews can attach the listener to every row.
        clickListener = new MineClickListener(this);
        shareDialog = null;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The view is inflated once and kept. Later calls remove it from the passed container
        // before returning it.
        if(rootView == null)
        {
            // A null parent leaves attaching to the fragment system.
            rootView = LayoutInflater.from(getActivity()).inflate(cn.lannedor.flygift.user.R.layout.fragment_mine, null);
            initViews();
        } else
        {
            viewgroup.removeView(rootView);
        }
        return rootView;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
    }

    public void onResume()
    {
        super.onResume();
        // Both calls need the host activity, so they run only while attached.
        if(isAdded())
        {
            refreshUserInfo();
            // The badge is updated on every resume.
            loadMsgStatus();
        }
    }


}
