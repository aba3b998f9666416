package cn.lannedor.flygift.user.channel;

import android.view.View;

import cn.lannedor.flygift.user.AddressManagerActivity;
import cn.lannedor.flygift.user.CircleMsgActivity;
import cn.lannedor.flygift.user.LikeActivity;
import cn.lannedor.flygift.user.MineActivity;
import cn.lannedor.flygift.user.MsgCenterActivity;
import cn.lannedor.flygift.user.MyGiftActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.RefundActivity;
import cn.lannedor.flygift.user.SendGiftActivity;
import cn.lannedor.flygift.user.SettingActivity;

class MineClickListener
    implements android.view.View.OnClickListener
{

    final MineFragment owner;

    MineClickListener(MineFragment minefragment)
    {
        owner = minefragment;
    }

    /**
     * Routes taps from the header icons and profile rows. Ids that work without login are listed
     * in the condition, so a new login-free entry must be added there as well as to the switch.
     */
    public void onClick(View view)
    {
        // Settings and sharing work without login; everything else needs it
        if(view.getId() == cn.lannedor.flygift.user.R.id.iv_head_right_icon || view.getId() == cn.lannedor.flygift.user.R.id.rl_main_mine_share_app || owner.getBaseActivity().isLogin()) {
            switch (view.getId()) {

                // Ids not handled here are ignored.
                default:
                    return;

                case R.id.rl_main_mine_userinfo:
                    owner.getBaseActivity().toActivity(MineActivity.class, null);
                    return;

                case R.id.ll_main_min_login:
                    owner.getBaseActivity().toLogin();
                    return;

                case R.id.rl_main_mine_send_gift:
                    owner.getBaseActivity().toActivity(SendGiftActivity.class, null);
                    return;

                case R.id.rl_main_mine_send_receiver:
                    owner.getBaseActivity().toActivity(MyGiftActivity.class, null);
                    return;

                case R.id.rl_main_mine_send_refund:
                    owner.getBaseActivity().toActivity(RefundActivity.class, null);
                    return;

                case R.id.rl_main_mine_circle:
                    owner.getBaseActivity().toActivity(CircleMsgActivity.class, null);
                    return;

                case R.id.rl_main_mine_collect:
                    owner.getBaseActivity().toActivity(LikeActivity.class, null);
                    return;

                case R.id.rl_main_mine_send_address:
                    owner.getBaseActivity().toActivity(AddressManagerActivity.class, null);
                    return;

                case R.id.rl_main_mine_share_app:
                    // This may show the cached dialog before the network answer arrives.
                    owner.loadShareInfo();
                    return;

                case R.id.iv_head_left_icon:
                    owner.getBaseActivity().toActivity(MsgCenterActivity.class, null);
                    return;

                case R.id.iv_head_right_icon:
                    owner.getBaseActivity().toActivity(SettingActivity.class, null);
                    return;
            }
        } else
        {
            // Any other tap while logged out goes to login instead of its page.
            owner.getBaseActivity().toLogin();
        }
    }
}
