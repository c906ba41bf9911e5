/*
 * Shows the signed-in user's stamp image, which the BJCA SDK returns as a Base64 string, and lets
 * the user redraw it. initData reads the stored stamp only when the SDK reports a certificate, and
 * the reset button opens the SDK's drawing screen. A status "0" callback from that screen carries
 * the new stampPic. Both paths feed the same showStampPic, so empty-value handling and decoding
 * live in one place.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的手签/签字/印章
 */

public class YwxMySignActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    /**
     * Hidden when there is no stamp string and made visible again after a stamp is decoded, so its
     * state follows the last value passed to showStampPic.
     */
    @BindView(R.id.mysign_pic)
    ImageView mysignPic;

    @Override
    protected int getLayoutId() {
        return R.layout.ywx_mysign_layout;
    }

    @Override
    protected void initData() {
        title.setText("我的签名图章");
        // The stamp is only requested when a certificate exists; otherwise only a toast appears
        // and the image view keeps its layout state.
        if (BJCASDK.getInstance().existsCert(this)) {
            showStampPic(BJCASDK.getInstance().getStampPic(this));
        } else {
            showToast("用户证书不存在，请先下载证书～");
        }
    }

    @OnClick({R.id.btn_left, R.id.reset_sign_pic})
    public void onClick(View view) {
        // Returns early when the base class reports a rapid repeat tap, so the SDK drawing screen
        // is not opened twice.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.reset_sign_pic:
                // The action bar style is handed to the SDK before drawStamp is called, so it is
                // already set when the SDK opens its screen.
                ActionbarBean abb = new ActionbarBean();
                abb.setActionBarColor("#ffffff");    //导航条背景色
                abb.setBackIcon(R.drawable.left_arrow);          //返回键图片
                abb.setStatusBarColor("#ffffff");     //状态色
                BJCASDK.getInstance().changeActionBar(abb);
                BJCASDK.getInstance().drawStamp(this, "YOUR_CLIENT_ID", new YWXListener() {
                    @Override
                    public void callback(String responseJson) {
                        try {
                            // getString throws JSONException when a key is absent. That exception
                            // is only printed below, so a status "0" reply without stampPic leaves
                            // the current image unchanged.
                            JSONObject jsonObject = new JSONObject(responseJson);
                            String status = jsonObject.getString("status");
                            if (TextUtils.equals(status, "0")) {
                                String stampPic = jsonObject.getString("stampPic");
                                showStampPic(stampPic);
                            } else if (TextUtils.equals(status, "3000")) {
                                //用户取消
                            } else {
                                // Any status other than "0" and "3000" shows the raw response JSON
                                // as the toast text.
                                showToast(responseJson);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    /**
     * An empty or null string hides the image and warns the user. Otherwise the string is
     * Base64-decoded with DEFAULT flags and the bytes go to BitmapFactory. If the bytes are not a
     * decodable image, decodeByteArray returns null and the view is shown with no bitmap.
     */
    private void showStampPic(String picStr) {
        if (TextUtils.isEmpty(picStr)) {
            mysignPic.setVisibility(View.GONE);
            showToast("用户个人签章图片未设置～");
        } else {
            byte[] decode = Base64.decode(picStr, Base64.DEFAULT);
            Bitmap stampBmp = BitmapFactory.decodeByteArray(decode,0,decode.length);
            mysignPic.setImageBitmap(stampBmp);
            mysignPic.setVisibility(View.VISIBLE);
        }
    }


}
