/*
 * Shows a banner received from another user and lets it be saved as an image. initData reads the
 * sender name and a banner id from the launching intent, loads the matching icon, and puts the
 * name and banner title into highlighted text. With storage permission, the save button draws the
 * banner layout into a bitmap after a short delay and writes it to the album. Without permission
 * it explains the need and then requests it.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SaveUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;

/*
 * @desc 赠送锦旗
 *
 * */
public class AppreciateActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.appreciate_patent)
    LinearLayout appreciatePatent;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.content)
    TextView content;

    @Override
    protected int getLayoutId() {
        return R.layout.appreciate_layout;
    }

    @Override
    protected void initData() {
        title.setText("锦旗");
        String name = getIntent().getStringExtra("name");
        // A missing id extra falls back to 1. The same id is passed twice to
        // CommonUtils.getAppreciateRes, once for the icon and once for the banner title.
        int id = getIntent().getIntExtra("id", 1);
        Glide.with(this).load(CommonUtils.getAppreciateRes(id).getIconResId()).into(image);
        // Html.fromHtml renders the font tag, so only the banner title is coloured. A missing name
        // extra is joined in as the text null.
        String appreciate = name + " 送您「 <font color = \"#dc6142\">" + CommonUtils.getAppreciateRes(id).getName() + "</font> 」锦旗";
        content.setText(Html.fromHtml(appreciate));
    }

    @OnClick({R.id.btn_left, R.id.save_btn})
    public void onClick(View v){
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.save_btn:
                // Saving needs write permission to external storage and starts at once only when
                // it is already granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    saveToStorage();
                } else {
                    CustomDialog dialog = new CustomDialog(mContext);
                    dialog.show();
                    dialog.setCustomTitleText("提示")
                            .setCustomContentText("该功能需要使用本地存储权限，用于存储当前文件")
                            .setCustomContentGravity(Gravity.CENTER)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了")
                            .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    // Request code 1 asks for storage permission. Saving is not
                                    // started from here.
                                    ActivityCompat.requestPermissions(mContext,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }

                                @Override
                                public void cancelBtnOnClickLinster() {

                                }
                            });
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, then posts the drawing and saving to a Handler on the current
     * thread's looper. The toast and the dialog dismissal both come from that delayed run, 500 ms
     * later.
     */
    private void saveToStorage() {
        showLoadingDialog();
        // 延迟绘制，保证锦旗布局已完成
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bitmap takes the layout's current pixel size, which must be non-zero, since
                // createBitmap rejects a zero width or height.
                Bitmap bitmap = Bitmap.createBitmap(appreciatePatent.getWidth(),
                        appreciatePatent.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Areas the layout does not paint stay transparent in the saved image.
                canvas.drawColor(Color.TRANSPARENT);
                appreciatePatent.draw(canvas);
                // The message starts as the failure text and changes only when saveBitmapToAlbum
                // returns true, so every other outcome reports failure.
                String msg = "图片保存失败";
                if (bitmap == null) {
                    showToast("图片保存失败");
                    dismissDialog();
                    return;
                }
                boolean isSuccess = SaveUtils.saveBitmapToAlbum(mContext, bitmap);
                if (isSuccess) {
                    msg = "图片保存成功";
                }
                showToast(msg);
                // The loading dialog is closed after either result.
                dismissDialog();
            }
        }, 500);
    }
}
