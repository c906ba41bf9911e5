/*
 * Shows one photo prescription order. initData reads the order id from the launching Intent, sets
 * up a horizontal image strip and fetches the order. The response is kept as JSON in
 * picOrderDetail and rendered by refreshPrescribingInfo. The fetched status drives both the state
 * shown on screen and what the submit button does. Status 2 shows the failure reason and turns the
 * button into a re-upload action, which cancels the order on the server and returns the saved JSON
 * to the caller under result code 1111. Tapping an image opens a full-screen preview of that
 * image's URL.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.ShowImageAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.PicPrescribingDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PicPrescribingDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.state_title)
    TextView stateTitle;
    @BindView(R.id.state_icon)
    View stateIcon;
    @BindView(R.id.state_content)
    TextView stateContent;
    @BindView(R.id.state_name_tv)
    TextView stateName;
    @BindView(R.id.state_tips)
    TextView stateTips;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    /**
     * Last status received from the server. It starts at 1, so the submit button only closes the
     * screen until a fetch has succeeded.
     */
    private int status = 1;

    private String photo_order_id = "";
    /**
     * The whole detail model as JSON, set when the fetch succeeds. It stays empty if no fetch
     * succeeds, and it is what the re-upload path hands back to the caller.
     */
    private String picOrderDetail = "";
    /**
     * Backing list shared with the adapter. It is only cleared and refilled in place, so the
     * adapter always sees the same instance.
     */
    List<UploadModel> imageList = new ArrayList<>();
    ShowImageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_prescribing_detail_layout;
    }

    @Override
    protected void initData() {
        title.setText("拍照开方");

        // This is null if the caller sent no such extra; it is put into both requests as is.
        photo_order_id = getIntent().getStringExtra("photo_order_id");

        adapter = new ShowImageAdapter(PicPrescribingDetailActivity.this, imageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setLabelInterface(labelInterface);

        getPrescribingData();
    }

    @OnClick({R.id.btn_left, R.id.submit_btn})
    public void onClick(View view) {
        // Returns early when isFastClick() is true, so a rapid double tap cannot start the cancel
        // request twice.
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.submit_btn:
                // Only status 2 cancels the order. Every other status, including the initial value
                // of 1, just closes the screen.
                if (status == 2) {
                    //重新上传：删除当前订单，并把订单详情带回上一页
                    delete();
                    // delete() only starts the request; the result is set and the screen finished
                    // here without waiting for its response.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("pic_order_detail", picOrderDetail);
                    PicPrescribingDetailActivity.this.setResult(1111, mIntent);
                    finish();

                } else {

                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void getPrescribingData() {
        String url = "https://api.clinic.example/app/drug/photo-order-info";

        // The parameters go through SecurityUtils.createParams before posting; the TreeMap keeps
        // its keys in sorted order.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("photo_order_id", photo_order_id);

        OkGo.<PicPrescribingDetailModel>post(url).params(SecurityUtils.createParams(getApplicationContext(), treeMap)).execute(new ModelCallback<PicPrescribingDetailModel>(this, PicPrescribingDetailModel.class) {

            @Override
            public void onSuccess(Response<PicPrescribingDetailModel> response) {
                PicPrescribingDetailModel model = response.body();

                // The model is serialised as received, before rendering, so the stored copy
                // matches the server response.
                picOrderDetail = JSON.toJSONString(model);

                refreshPrescribingInfo(model);

            }


            @Override
            public void onError(Response<PicPrescribingDetailModel> response) {
                super.onError(response);
            }
        });
    }

    public void refreshPrescribingInfo(PicPrescribingDetailModel model) {

        // The status is stored before the views change so that onClick picks the button action
        // that matches what is shown.
        status = model.getStatus();

        stateTitle.setText(model.getStatus_name());

        if (status == 2) {
            stateIcon.setBackgroundResource(R.drawable.photo_upload_fail);
            // The verify reason is wrapped in a red font tag and parsed as HTML, so the reason
            // text shows in red after the label.
            stateContent.setText(Html.fromHtml("原因：" + "<font color=\"#db4249\">" + model.getVerify_reason() + "</font>"));
            stateTips.setVisibility(View.GONE);

            submitBtn.setText("重新上传");

        } else {
            stateIcon.setBackgroundResource(R.drawable.photo_upload_wait);
            stateContent.setText("您上传的药方已进入药房划价，由药师审核后生成电子药方，请等候通知");
            stateTips.setVisibility(View.VISIBLE);

            submitBtn.setText("返回");

        }

        stateName.setText(model.getState_name());
        // Clears, then refills the shared list and notifies the adapter. getImgs() must not return
        // null, because addAll throws on null.
        imageList.clear();
        imageList.addAll(model.getImgs());
        adapter.notifyDataSetChanged();

    }

    ShowImageAdapter.LabelInterface labelInterface = new ShowImageAdapter.LabelInterface() {

        @Override
        public void onItemClickListener(int position) {

            // Previews only the tapped image, looked up by position in imageList, with the
            // download button hidden.
            ImagePreview.getInstance()
                    .setContext(PicPrescribingDetailActivity.this)
                    .setImage(imageList.get(position).getImg_url())
                    // 不显示下载按钮
                    .setShowDownButton(false)
                    .start();

        }
    };


    private void delete() {
        String url = "https://api.clinic.example/app/drug/photo-cancel-order";

        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("photo_order_id", photo_order_id);

        // On success the activity is finished. Errors get only the base callback's handling.
        OkGo.<String>post(url).params(SecurityUtils.createParams(getApplicationContext(), treeMap)).execute(new StringCallback<String>(this) {

            @Override
            public void onSuccess(Response<String> response) {
                PicPrescribingDetailActivity.this.finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

}
