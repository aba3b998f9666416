/*
 * Shows the greeting card for one order and lets the user edit its text and voice message, save it
 * to the server, and send it through a QQ or WeChat share dialog. loadExtras seeds message and
 * receiverName from the order's saved remark and audio, so previewCard can tell an edited card
 * from the saved one. New values arrive in onActivityResult under request code 35, which replaces
 * all three message fields and re-renders the card; other results go to mTencent. The activity
 * registers a broadcast receiver in onCreate and unregisters it in onDestroy.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.ChoiceImgAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderInfo;
import cn.lannedor.flygift.bitmap.BaseUiListener;

import com.lannedor.kit.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 贺卡页面：编辑留言（文字和语音）、保存留言、分享给好友（QQ/微信）
 *
 */
public class CreetingCardActivity extends BaseActivity {

    /*** 订单（贺卡）信息 */
    OrderInfo cardInfo = null;
    /*** 留言文字 */
    String message = null;
    /*** 本地录音路径 */
    String recordPath = null;
    /*** 上传后的录音文件名 */
    String receiverName = null;
    /*** 是否是支付成功后进入 */
    private boolean fromPay = false;

    /*** 未写留言时的布局 */
    View emptyLayout = null;
    /*** 留言内容布局 */
    View cardLayout = null;
    private ImageView productImage = null;
    private TextView productTitle = null;
    private TextView receiverText = null;
    private TextView messageText = null;
    private TextView audioText = null;
    /**
     * Created on the first editCard call and reused after that, so the adapter and listener are
     * set up only once.
     */
    private ChoiceDialog shareDialog = null;

    /**
     * Both listeners are built with this activity; qqLoginListener is passed to mTencent in
     * onActivityResult.
     */
    BaseUiListener qqListener = new CreetingCardQqShareListener(this);
    BaseUiListener qqLoginListener = new CreetingCardQqLoginListener(this);
    /**
     * Listens for the weixin_share action from onCreate until onDestroy.
     */
    private BroadcastReceiver sendReceiver = new CreetingCardSendReceiver(this);

    /**
     * Missing extras, or extras without the parcel, fall back to an empty OrderInfo, so later
     * reads of cardInfo fields never hit a null cardInfo. The two keys must match the ones
     * PayTypeActivity.finishToCard writes, including the differing spelling of the pay key.
     */
    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cardInfo = bundle.getParcelable("creetingCard:data");
            fromPay = bundle.getBoolean("creatingCard:pay", false);
        }
        if (cardInfo == null) {
            cardInfo = new OrderInfo();
        }
        // message and receiverName start equal to the saved values, so previewCard sees no change
        // until new values come back; recordPath stays null because the order holds only the
        // uploaded file name.
        message = cardInfo.remark;
        receiverName = cardInfo.audio;
    }

    private void initViews() {
        addToolBarSupport();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Custom toolbar view holding the title and the Save button; the button goes to
        // CreetingCardSubmitListener.
        View actionView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_toolbar_right_btn, null);
        TextView title = (TextView) actionView.findViewById(R.id.tv_actionbar_title);
        TextView btn = (TextView) actionView.findViewById(R.id.tv_actionbar_right);
        title.setText(R.string.creeting_card);
        btn.setText(R.string.save);
        btn.setOnClickListener(new CreetingCardSubmitListener(this));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionView);
        // The navigation arrow goes through confirmExit, like the back key, so the post-payment
        // warning applies to both exits.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        emptyLayout = findViewById(R.id.ll_open_remark);
        cardLayout = findViewById(R.id.ll_creeting_card_content);
        productImage = (ImageView) findViewById(R.id.iv_creeting_card_img);
        productTitle = (TextView) findViewById(R.id.tv_creeting_card_title);
        receiverText = (TextView) findViewById(R.id.tv_creeting_card_receiver);
        messageText = (TextView) findViewById(R.id.tv_creeting_card_msg);
        audioText = (TextView) findViewById(R.id.tv_creeting_card_audio);

        // One listener instance is shared by the empty layout, the content layout and the
        // clear-message icon.
        CreetingCardItemClickListener itemClickListener = new CreetingCardItemClickListener(this);
        emptyLayout.setOnClickListener(itemClickListener);
        cardLayout.setOnClickListener(itemClickListener);
        findViewById(R.id.iv_creeting_card_clean_msg).setOnClickListener(itemClickListener);
        findViewById(R.id.btn_creeting_card_send).setOnClickListener(new CreetingCardClickListener(this));

        productTitle.setText(cardInfo.item_title);
        // With no receiver name, the receiver line keeps its layout default.
        if (!TextUtils.isEmpty(cardInfo.receiver_name)) {
            receiverText.setText(getString(R.string.creeting_card_to, cardInfo.receiver_name));
        }
        if (!TextUtils.isEmpty(cardInfo.item_img)) {
            ImageLoader.getInstance().displayImage(cardInfo.item_img, productImage, getDisplayImageOptions());
        }
        // The first render reads the fields loaded by loadExtras, so loadExtras must run before
        // initViews.
        showCardContent();
    }

    /**
     * 根据留言内容显示贺卡
     */
    private void showCardContent() {
        // The empty prompt shows only when the text, the local recording and the uploaded name are
        // all empty. For example, message "" with receiverName "a.amr" shows the content layout
        // with the audio label.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(recordPath) && TextUtils.isEmpty(receiverName)) {
            emptyLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
        }
        messageText.setText(message == null ? "" : message);
        // The audio label shows if either a local recording or an uploaded file name exists.
        if (TextUtils.isEmpty(recordPath) && TextUtils.isEmpty(receiverName)) {
            audioText.setVisibility(View.GONE);
        } else {
            audioText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清空留言后重置贺卡
     */
    final void resetCard() {
        // Only the views are cleared; message, recordPath and receiverName keep their values.
        messageText.setText("");
        audioText.setVisibility(View.GONE);
    }

    /**
     * 贺卡编辑完成，选择分享方式发送给好友
     */
    final void editCard() {
        // Re-renders from the current fields before the send choice appears.
        showCardContent();
        if (shareDialog == null) {
            shareDialog = new ChoiceDialog(getActivity());
            shareDialog.setShowTitle(true);
            shareDialog.setTitle(getString(R.string.send_type_title));
            // The icons pair by index with the invite_type strings: index 0 uses the QQ icon and
            // index 1 the WeChat icon, so the array order must match.
            shareDialog.setAdapter(new ChoiceImgAdapter(getActivity(), getResources().getStringArray(R.array.invite_type),
                    new int[] { R.drawable.ic_share_qq, R.drawable.ic_share_weixin }));
            shareDialog.setItemClickListener(new CreetingCardShareItemListener(this));
        }
        // Guards against showing the same dialog twice on repeated taps.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * 发送前检查：留言有改动时先保存留言，否则直接发送
     */
    final void previewCard() {
        // Nulls become "" so that a null and an empty value compare equal. For example, a saved
        // remark of null and a message of "" count as unchanged, so the card goes straight to the
        // share dialog.
        String remark = cardInfo.remark == null ? "" : cardInfo.remark;
        String audio = cardInfo.audio == null ? "" : cardInfo.audio;
        String msg = message == null ? "" : message;
        String name = receiverName == null ? "" : receiverName;
        // Both the text and the audio name must match the saved values; any difference posts the
        // card through submitCard instead of opening the share dialog.
        if (remark.equals(msg) && audio.equals(name)) {
            editCard();
        } else {
            submitCard();
        }
    }

    /**
     * 提交贺卡留言（文字和语音）
     */
    final void submitCard() {
        // Sends the order id with the text and the uploaded audio name; the local recordPath is
        // not part of the request.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uuid", cardInfo.orderId);
        params.put("remark", message == null ? "" : message);
        params.put("audio", receiverName == null ? "" : receiverName);
        addPostRequest("http://api.example/index.php?m=Gift&a=setRemark", params,
                new CreetingCardRemarkCallback(this));
    }

    /**
     * 退出前提示（支付后进入时贺卡还未发送）
     */
    final void confirmExit() {
        // Only a card opened right after payment asks for confirmation; otherwise the activity
        // finishes at once.
        if (fromPay) {
            DialogUtils.showDialog(getActivity(), -1, getString(R.string.waring),
                    getString(R.string.exit_creeting_card_msg), new CreetingCardExitConfirmListener(this));
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creeting_card);
        loadExtras();
        initViews();
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(sendReceiver, new IntentFilter("cn.lannedor.flygift.user.weixin_share"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(sendReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without extras, leaves the current card untouched; a result
        // with extras replaces all three fields, including with null.
        if (requestCode == 35) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                message = bundle.getString("leave:extra_msg");
                recordPath = bundle.getString("leave:extra_record");
                receiverName = bundle.getString("leave:extra_name");
                showCardContent();
            }
        } else if (mTencent != null) {
            // Any other request code is forwarded to mTencent, but only when it is non-null,
            // together with qqLoginListener.
            mTencent.a(requestCode, resultCode, data);
            mTencent.a(data, qqLoginListener);
        }
    }
}
