/*
 * Routes taps on MineActivity's profile rows by view id. The nickname row opens EditMarkActivity
 * with the user's id and nickname. The gender and birthday rows open dialogs, the body and binding
 * rows open their screens, and the logout button asks for confirmation. The avatar row shows a
 * chooser that either launches the camera with request code 9 or opens GalleryActivity in single
 * mode with request code 16.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lannedor.kit.StoragePaths;

import java.io.File;

/**
 * 个人资料页各行点击：头像（拍照/相册）、昵称、性别、生日、身材、绑定账号、退出登录
 */
class MineClickListener implements View.OnClickListener {
    final MineActivity activity;

    MineClickListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_avatar:
                showAvatarMenu();
                break;
            case R.id.rl_mine_nickname:
                // Skipped when no user is loaded, since the id and nickname extras come from it.
                if (activity.user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("editmarkactivity:type", true);
                    bundle.putString("ContactMoreActivity:id", activity.user.id);
                    bundle.putString("editmarkactivity:data", activity.user.nickname);
                    activity.toActivity(EditMarkActivity.class, bundle);
                }
                break;
            case R.id.rl_mine_sex:
                activity.showSexDialog();
                break;
            case R.id.rl_mine_bridthday:
                activity.showBirthdayDialog();
                break;
            case R.id.rl_mine_body:
                activity.toActivity(BodyActivity.class, null);
                break;
            case R.id.rl_main_mine_send_weixin:
                activity.toActivity(BandActivity.class, null);
                break;
            case R.id.btn_mine_logout:
                activity.confirmLogout();
                break;
            default:
                break;
        }
    }

    // 头像来源：0 拍照（请求码9），1 相册（请求码16）
    private void showAvatarMenu() {
        final ChoiceDialog dialog = new ChoiceDialog(activity.getActivity());
        dialog.setTitle(activity.getString(R.string.choice_avatar));
        // Row labels come from activity.menuItems, and their order decides which position means
        // camera.
        dialog.setAdapter(new ArrayAdapter<String>(activity.getActivity(), android.R.layout.simple_list_item_1,
                activity.menuItems));
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 takes a photo; any other position opens the gallery.
                if (position == 0) {
                    File dir = new File(StoragePaths.getInstance().getImageDir());
                    // mkdirs ensures the image directory exists, and an already existing directory
                    // is fine; its return value is not checked.
                    dir.mkdirs();
                    // The timestamped name gives each capture a new file. The path is kept on the
                    // activity because, with EXTRA_OUTPUT, the camera writes to this file rather
                    // than returning the image in the result intent.
                    activity.pendingImage = new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.pendingImage));
                    activity.startActivityForResult(intent, 9);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("_mode", "single");
                    activity.toActivityForResult(GalleryActivity.class, bundle, 16);
                }
            }
        });
        dialog.show();
    }
}
