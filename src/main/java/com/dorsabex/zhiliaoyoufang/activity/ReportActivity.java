/*
 * Shows a complaint form where the user writes a description and attaches images, then posts it to
 * the server. initData sets up a live character counter and a four-column image grid backed by
 * imageList. The add button or the adapter's add callback opens the image picker with request code
 * 4, and onActivityResult hands the picked image to an upload. Each uploaded UploadModel is
 * appended to imageList. submitReport checks the text, joins the uploaded image ids and sends them
 * with the text, closing the screen when the server's reply parses.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.AddReportImageAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.SendImageHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.image_rv)
    RecyclerView image_rv;
    @BindView(R.id.add_image)
    LinearLayout add_image;
    AddReportImageAdapter imgAdapter;
    /**
     * Uploaded images in display order. The same list object is given to the adapter, so it is
     * only changed in place, followed by notifyDataSetChanged. submitReport reads the image ids
     * from it.
     */
    List<UploadModel> imageList;


    @Override
    protected int getLayoutId() {
        return R.layout.report_layout;
    }



    @Override
    protected void initData() {
        title.setText("举报/投诉");
        remarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters: "  hello " shows 5/200. The 200 is only displayed;
                // nothing here stops longer input.
                countTv.setText(remarkEt.getText().toString().trim().length() + "/200");
            }
        });
        imageList = new ArrayList();
        // Four items per grid row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        imgAdapter = new AddReportImageAdapter(this, 3, imageList);
        image_rv.setLayoutManager(manager);
        image_rv.setAdapter(imgAdapter);
        // The adapter's add, delete and tap callbacks come back through imageInterface below.
        imgAdapter.setDrugTypeInterface(imageInterface);
    }

    @OnClick({R.id.add_image, R.id.btn_left, R.id.save_btn})
    public void onClick(View view) {
        // Hides the soft keyboard before any action, so it does not stay over the picker or the
        // next screen.
        Util.hideInput(this);
        switch (view.getId()) {
            case R.id.add_image:
                // onActivityResult checks request code 4 to recognise the picker's result.
                ImagePickerLauncher.selectImage(this, 4, DefaultImagePickerOption
                        .getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image).setMultiMode(false).setSelectMax(4));
                break;
            case R.id.btn_left:
                finish();
                return;
            case R.id.save_btn:
                submitReport();
                break;
        }
    }

    AddReportImageAdapter.DrugTypeInterface imageInterface = new AddReportImageAdapter.DrugTypeInterface() {
        @Override
        public void addImageListener() {
            // Returns early when BaseActivity's isFastClick reports a repeated tap, since this
            // path has no debouncing listener of its own.
            if (isFastClick())
                return;
            // Without storage permission, a notice dialog explains why images are needed. Its OK
            // button still launches the same picker with the same options, and its cancel callback
            // does nothing.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.show();
                dialog.setCustomTitleText("提示")
                        .setCustomContentText("该功能需要从本地相册中选择图片用于在投诉建议中添加图片")
                        .setCustomContentGravity(Gravity.CENTER)
                        .setCustomCancleBtnText("")
                        .setCustomOkBtnText("我知道了")
                        .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                        .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                        .setShowCamera(true)
                                        .setPickType(ImagePickerOption.PickType.Image).setMultiMode(false).setSelectMax(4);
                                ImagePickerLauncher.selectImage(mContext, 4, option);
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });

            } else {
                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image).setMultiMode(false).setSelectMax(4);
                ImagePickerLauncher.selectImage(mContext, 4, option);
            }


        }

        @Override
        public void deleteImageListener(int position) {
            // Removes by adapter position. The position must be valid in imageList, because the
            // adapter and this code share one list.
            imageList.remove(position);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int position) {
            // Previews the uploaded image from its server URL, with the download button hidden.
            ImagePreview.getInstance().setContext(ReportActivity.this).setImage(imageList.get(position).getImg_url()).setShowDownButton(false)
                    .start();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 4 is handled. A null Intent ends here without any upload.
        if (requestCode == 4) {
            if (data == null) {
                return;
            }
            sendImageAfterSelfImagePicker(data);
        }

    }

    // 上传所选图片，成功后加入图片列表
    private void sendImageAfterSelfImagePicker(final Intent data) {
        // SendImageHelper turns the picker result into a File and passes it to sendImage, where
        // the upload starts.
        SendImageHelper.sendImageAfterSelfImagePicker(ReportActivity.this,  data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                // The upload folder goes through SecurityUtils.createParams with the other request
                // parameters. The file itself is sent as the multipart field docRecord.
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("uploadpath", "docRecord");
                OkGo.<UploadModel>post("https://doctor.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), params))
                        .params("docRecord", file)
                        .execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {

                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                UploadModel model = response.body();
                                // On a successful upload the add placeholder is hidden and the
                                // grid is shown. INVISIBLE keeps the placeholder's space. The new
                                // image is appended at the end.
                                add_image.setVisibility(View.INVISIBLE);
                                image_rv.setVisibility(View.VISIBLE);
                                imageList.add(model);
                                imgAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<UploadModel> response) {
                                // Failure handling is left to ModelCallback; imageList stays
                                // unchanged.
                                super.onError(response);
                            }
                        });

            }
        });

    }

    private void submitReport() {
        String content = remarkEt.getText().toString().trim();
        // Trimmed text must have at least 10 characters. For example, " too short " trims to 9
        // characters, so it is rejected with a toast and nothing is sent.
        if (StringUtils.isNull(content) || content.length() < 10) {
            showToast("请具体描述您遇到的问题（不少于10个字）");
            return;
        }
        // Joins the uploaded image ids with "|" and then cuts off the trailing separator. Ids 12
        // and 34 build "12|34|", which becomes "12|34".
        StringBuffer sb = new StringBuffer();
        for (UploadModel model : imageList) {
            sb.append(model.getImg_id());
            sb.append("|");
        }
        String imgs = StringUtils.isNull(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1);
        // The loading dialog opened here is dismissed in onSuccess after the try block, whether or
        // not the reply parses.
        showLoadingDialog();

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("content", content);
        params.put("report_imgs", imgs);
        OkGo.<String>post("https://doctor.example/app/im/report")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String t = response.body();
                            JSONObject jsonObject = new JSONObject(t);
                            // Shows the server's msg field for 6000 ms and closes the screen. If
                            // the body is not JSON or has no msg, the exception is printed and the
                            // screen stays open.
                            ToastUtil.show(jsonObject.getString("msg"), 6000);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only StringCallback's own onError runs on failure; the screen stays
                        // open.
                        super.onError(response);

                    }
                });
    }
}
