/*
 * Shows one prescription order on a scrolling detail screen and lets the doctor void it, reopen it
 * for prescribing, or pass it on through a share list. initData reads the intent extras and sends
 * a POST to an endpoint chosen by the "from" source and by state 9. The reply is stored in model,
 * and refreshInfoData fills every section from it. Later clicks, dialogs and requests read fields
 * of that same model. Voiding an order fetches the detail again. A reuse request asks the server
 * first and then hands off to CommonUtils.startPrescribing. WeChat sharing uses cover bitmaps that
 * are downloaded on a background thread during each refresh.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SourceFormatUtil;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.OrderShareAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PatentOrderDetailAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.TemplateAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.OrderDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.OrderShareModel;
import com.dorsabex.zhiliaoyoufang.bean.ReuseDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.Share;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.ClipboardUtil;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.QrcodeDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SendPatientDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SendPhoneOrderDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Prefix for every request URL here and for the order-tracking page opened in CustomWebView.
     */
    private static final String HOST = "https://doctor.example";
    /**
     * App id passed to WXAPIFactory.createWXAPI each time an order is shared to WeChat.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    // values of the "from" intent extra
    private static final int FROM_ORDER = 50331649;
    /**
     * FROM_ORDER, FROM_ORDER_TEMPLATE and FROM_ORDER_REUSES load through getPrescribedOrderDetail.
     * Every other value loads through getClaimOrderDetail, including these two and the default 0.
     */
    private static final int FROM_REUSE_ORDER = 50331650;
    private static final int FROM_CLAIM_ORDER = 50331651;
    /**
     * Sends id_type 1 both when loading the detail and when voiding.
     */
    private static final int FROM_ORDER_TEMPLATE = 50331652;
    /**
     * Loads with id_type 2, but voids using the prescription id taken from the loaded model
     * instead of the intent extra.
     */
    private static final int FROM_ORDER_REUSES = 50331653;

    @BindView(R.id.common_title)
    RelativeLayout commonTitle;
    @BindView(R.id.left_icon)
    View leftIcon;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_dividing)
    View titleDividing;
    @BindView(R.id.right_icon)
    View rightIcon;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.btn_right)
    LinearLayout btnRight;
    @BindView(R.id.root_sv)
    NestedScrollView rootSv;
    @BindView(R.id.order_state_tv)
    TextView orderStateTv;
    @BindView(R.id.order_delivery_parent_layout)
    LinearLayout orderDeliveryParentLayout;
    @BindView(R.id.current_delivery_tv)
    TextView currentDeliveryTv;
    @BindView(R.id.current_delivery_time_tv)
    TextView currentDeliveryTimeTv;
    @BindView(R.id.consignee_info_tv)
    TextView consigneeInfoTv;
    @BindView(R.id.shipping_address_tv)
    TextView shippingAddressTv;
    @BindView(R.id.order_info_parent_layout)
    LinearLayout orderInfoParentLayout;
    @BindView(R.id.order_info_top_dividing)
    View orderInfoTopDividing;
    @BindView(R.id.order_no_tv)
    TextView orderNoTv;
    @BindView(R.id.buy_time_tv)
    TextView buyTimeTv;
    @BindView(R.id.patient_info_tv)
    TextView patientTv;
    @BindView(R.id.diagnose_tv)
    TextView diagnoseTv;
    @BindView(R.id.drug_name_parent_layout)
    LinearLayout drugNameParentLayout;
    @BindView(R.id.drug_name_tv)
    TextView drugNameTv;
    @BindView(R.id.drug_type_tv)
    TextView drugTypeTv;
    @BindView(R.id.drug_recycler_layout)
    RelativeLayout drugRecyclerLayout;
    @BindView(R.id.drug_rv)
    RecyclerView drugRv;
    @BindView(R.id.usage_name_tv)
    TextView usageNameTv;
    @BindView(R.id.usage_tv)
    TextView usageTv;
    @BindView(R.id.packvolume_name_tv)
    TextView packvolumeNameTv;
    @BindView(R.id.packvolume_tv)
    TextView packvolumeTv;
    @BindView(R.id.packvolume_layout)
    LinearLayout packvolumeLayout;
    @BindView(R.id.drug_show_layout)
    LinearLayout drugShowLayout;
    @BindView(R.id.patent_drug_recycler_layout)
    RelativeLayout patentDrugRecyclerLayout;
    @BindView(R.id.patent_drug_rv)
    RecyclerView patentDrugRv;
    @BindView(R.id.allowance_parent_layout)
    LinearLayout allowanceParentLayout;
    @BindView(R.id.allowance_tv)
    TextView allowanceTv;
    @BindView(R.id.allowance_fee_tv)
    TextView allowanceFeeTv;
    @BindView(R.id.dialectial_parent)
    LinearLayout dialectialParent;
    @BindView(R.id.dialectial_tv)
    TextView dialectialTv;
    @BindView(R.id.abstain_tv)
    TextView abstainTv;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.physician_iv)
    ImageView physicianIv;
    @BindView(R.id.physician_tv)
    TextView physicianTv;
    @BindView(R.id.pharmacist_iv)
    ImageView pharmacistIv;
    @BindView(R.id.pharmacist_tv)
    TextView pharmacistTv;
    @BindView(R.id.bottom_space_view)
    View bottomSpaceView;
    @BindView(R.id.service_fee_tv)
    TextView serviceFeeTv;
    @BindView(R.id.drug_fee_tv)
    TextView drugFeeTv;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFeeTv;
    @BindView(R.id.management_fee_parent_layout)
    RelativeLayout managementFeeParentLayout;
    @BindView(R.id.management_fee_tv)
    TextView managementFeeTv;
    @BindView(R.id.invalid_tag)
    View invalidTag;
    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;
    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;
    @BindView(R.id.plaster_fee_layout)
    RelativeLayout plasterFeeLayout;
    @BindView(R.id.plaster_fee_tv)
    TextView plasterFeeTv;
    @BindView(R.id.express_fee_layout)
    RelativeLayout expressFeeLayout;
    @BindView(R.id.express_fee_tv)
    TextView expressFeeTv;
    @BindView(R.id.discount_fee_layout)
    RelativeLayout discountFeeLayout;
    @BindView(R.id.discount_fee_tv)
    TextView discountFeeTv;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.doctor_fee_parent)
    RelativeLayout doctorFeeParent;
    @BindView(R.id.service_fee_parent)
    RelativeLayout serviceFeeParent;
    @BindView(R.id.action_btn)
    TextView actionBtn;
    @BindView(R.id.rlayout_custom_fees)
    RelativeLayout rlayoutCustomFees;
    @BindView(R.id.tv_custom_fees_name)
    TextView tvCustomFeesName;
    @BindView(R.id.tv_custom_fees)
    TextView tvCustomFees;
    @BindView(R.id.share_rv)
    RecyclerView shareRv;
    @BindView(R.id.share_root)
    FrameLayout shareRoot;
    @BindView(R.id.order_share_parent_layout)
    LinearLayout orderShareParentLayout;
    @BindView(R.id.express_layout)
    LinearLayout expressLayout;
    @BindView(R.id.self_extraction_layout)
    LinearLayout selfExtractionLayout;
    @BindView(R.id.self_extraction_factory_name_tv)
    TextView selfExtractionFactoryNameTv;
    @BindView(R.id.self_extraction_factory_address_tv)
    TextView selfExtractionFactoryAddressTv;
    @BindView(R.id.self_extraction_factory_phone_tv)
    TextView selfExtractionFactoryPhoneTv;
    @BindView(R.id.self_extraction_info_layout)
    LinearLayout selfExtractionInfoLayout;
    @BindView(R.id.self_extraction_mobile_tv)
    TextView selfExtractionmMobileTv;

    /**
     * Source of the page. cancleOrder can switch it from FROM_CLAIM_ORDER to FROM_REUSE_ORDER, and
     * every later branch follows the new value.
     */
    private int from;
    /**
     * Defaults to 1 when the extra is absent. Only the value 9 matters here: it selects the
     * patent-drug detail endpoints.
     */
    private int state = 1;
    /**
     * Read only for claim orders, where 3 or 7 turns the action button into a plain back button.
     */
    private int scenes = 0;
    private boolean actionBtnDismiss = false;   // 隐藏actionBtn
    /**
     * Null until the first successful detail response, and replaced on every reload.
     */
    private OrderDetailModel model;
    /**
     * Spelled to match the request key. For reuse orders it also carries the consultation id, and
     * cancleOrder copies consultation_id into it after voiding a claim order.
     */
    private String prescripiton_id;
    private String consultation_id;

    private TemplateAdapter templateAdapter;
    /**
     * Backing list shared with templateAdapter. It is cleared and refilled in place so the adapter
     * keeps the same list reference.
     */
    private List<Medicals> templateList;
    private PatentOrderDetailAdapter patentTemplateAdapter;
    private List<Medicals> patentTemplateList;
    /**
     * Webpage share thumbnail filled by preloadImg's thread. It stays null when there is no share
     * image or the download fails, and the share then goes out without a thumbnail.
     */
    private Bitmap bitmap;
    /**
     * Mini-program cover filled by preloadImg. While it is null, shareToWechat refuses to send a
     * mini-program card.
     */
    private Bitmap miniProgressBitmap;

    /**
     * Handles the tag reported by an OrderShareAdapter row. Tag 241 shares the model's Share
     * object. Tag 242 opens the QR dialog. Tag 243 asks for confirmation and then calls
     * sendPatientOrder. Tag 244 opens the phone dialog prefilled with the patient's mobile and no
     * error tip. Any other tag is ignored.
     */
    OrderShareAdapter.ClickInterface shareClickListener = new OrderShareAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int shareTag) {
            switch (shareTag) {
                case 241:   // 微信分享
                    final Share smodel = model.getShare();
                    shareToWechat(smodel);
                    break;
                case 242:   // 二维码
                    QrcodeDialog qrcodeDialog = new QrcodeDialog(OrderDetailActivity.this);
                    // The dialog object is built first but shown only while the activity is alive,
                    // since a dialog cannot be attached to a destroyed activity's window.
                    if (isDestroyed()) return;
                    qrcodeDialog.show();
                    // Fills the QR image from the share data, uses the patient nickname as the
                    // tip, and shows the order creation time formatted as yyyy-MM-dd.
                    qrcodeDialog.setQrcodeUrl(model.getShare().getQrcode())
                            .setTips(model.getNickname())
                            .setTime(StringUtils.timestampFormat(model.getCreated() + "", new SimpleDateFormat("yyyy-MM-dd")));
                    break;
                case 243:   // 发送给患者
                    final SendPatientDialog sendPatientDialog = new SendPatientDialog(OrderDetailActivity.this);
                    if (isDestroyed()) return;
                    sendPatientDialog.show();
                    // The title and patient name both use the nickname. Only the OK button sends
                    // the order; cancel just closes the dialog.
                    sendPatientDialog.setTitleText("确认发送给" + model.getNickname())
                            .setPatientName(model.getNickname())
                            .setOnClickListener(new SendPatientDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    sendPatientOrder();
                                }

                                @Override
                                public void cancelBtnOnClickLinster() {

                                }
                            });
                    break;
                case 244:   // 发送到手机号
                    showSendPhone(model.getMobile(), "");
                    break;
            }
        }
    };


    @Override
    protected void initData() {
        // An absent extra leaves 0, which matches no constant. That routes loading to
        // getClaimOrderDetail and leaves refreshOrderStatusInfo with nothing to change.
        from = getIntent().getIntExtra("from", 0);
        state = getIntent().getIntExtra("state", 1);
        scenes = getIntent().getIntExtra("scenes", 0);
        // The action button is suppressed only when the extra is present as an int equal to 1.
        actionBtnDismiss = getIntent().hasExtra("actionBtnDismiss") && getIntent().getIntExtra("actionBtnDismiss", 0) == 1;

        // The ids stay null when their extras are missing, and the request then carries a null
        // value.
        if (getIntent().hasExtra("consultation_id"))
            consultation_id = getIntent().getStringExtra("consultation_id");
        if (getIntent().hasExtra("prescripiton_id"))
            prescripiton_id = getIntent().getStringExtra("prescripiton_id");

        // Both adapters are attached before the request is sent, so refreshInfoData only needs to
        // refill the lists and notify.
        templateList = new ArrayList<>();
        templateAdapter = new TemplateAdapter(mContext, templateList);
        // Herbal items are shown two per row.
        drugRv.setLayoutManager(new GridLayoutManager(this, 2));
        drugRv.setAdapter(templateAdapter);
        // Nested scrolling is turned off so these lists scroll together with rootSv instead of
        // scrolling on their own.
        drugRv.setNestedScrollingEnabled(false);

        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new PatentOrderDetailAdapter(patentTemplateList);
        patentDrugRv.setLayoutManager(new LinearLayoutManager(this));
        patentDrugRv.setAdapter(patentTemplateAdapter);
        patentDrugRv.setNestedScrollingEnabled(false);

        // Runs last because routing and parameters depend on from, state and the ids read above.
        getOrderDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_layout;
    }

    @OnClick({R.id.order_delivery_btn, R.id.btn_left, R.id.action_btn, R.id.btn_right, R.id.btn_copy, R.id.self_extraction_factory_phone_tv})
    public void onClick(View view) {
        // Drops the click whenever isFastClick() reports true.
        if (isFastClick())
            return;
        switch (view.getId()) {
            case R.id.btn_left:
                finishAction(0);
                break;
            case R.id.action_btn:
                // For claim orders in scenes 3 or 7, refreshOrderStatusInfo labels this button as
                // a back button, so it closes the page. Every other case asks the server whether
                // the order can be reused.
                if (from == FROM_CLAIM_ORDER) {
                    if (scenes == 3 || scenes == 7) {
                        finish();
                        return;
                    }
                }
                getReuseInfo();
                break;
            case R.id.btn_right:
                showInvalidDialog();
                break;
            case R.id.order_delivery_btn:
                Intent intent = new Intent(this, CustomWebView.class);
                intent.putExtra("title", "订单状态跟踪");
                // Passes the loaded order number as the order_no query value.
                intent.putExtra("url", HOST + "/prescription/order-status?order_no=" + model.getOrder_no());
                startActivity(intent);
                break;
            case R.id.btn_copy:
                // The copy button and the phone number both read the supplier from model. They sit
                // in the self-pickup block, which is shown only when express_stype is 1.
                ClipboardUtil.clipboardCopyText(this, model.getSupplier().getAddress());
                showToast("药房地址复制成功");
                break;
            case R.id.self_extraction_factory_phone_tv:    // 自提 拨打药房电话
                callPhoneDialog(model.getSupplier().getMobile());
                break;
        }
    }

    /**
     * Shows the number in a confirmation dialog. OK hands a tel: URI to ACTION_VIEW so the system
     * dialer handles it.
     */
    private void callPhoneDialog(String phoneNum) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText(phoneNum)
                .setCustomContentSizeGravity(OrderDetailActivity.this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("立即拨号");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Prescribed, template and reuses sources use the prescription endpoints. Claim, reuse and
     * unknown sources use the face-consultation endpoints.
     */
    private void getOrderDetail() {
        if (from == FROM_ORDER || from == FROM_ORDER_TEMPLATE || from == FROM_ORDER_REUSES) {
            getPrescribedOrderDetail();
        } else {
            getClaimOrderDetail();
        }
    }

    /**
     * The parameters go into a TreeMap, so they reach SecurityUtils.createParams sorted by key.
     * id_type is 0 for FROM_ORDER, 1 for FROM_ORDER_TEMPLATE and 2 for FROM_ORDER_REUSES.
     */
    private void getPrescribedOrderDetail() {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("prescripiton_id", prescripiton_id);

        int idType = 0;
        if (from == FROM_ORDER_TEMPLATE) {
            idType = 1;
        } else if (from == FROM_ORDER_REUSES) {
            idType = 2;
        }
        params.put("id_type", idType);

        String url = HOST + "/app/drug/tmp-his-info";
        // State 9 asks the patent-drug variant of the same endpoint.
        if (state == 9) {
            url = HOST + "/app/drug/tmp-his-patent-info";
        }

        PostRequest request = OkGo.<OrderDetailModel>post(url).params(SecurityUtils.createParams(this, params));
        request.execute(new ModelCallback<OrderDetailModel>(this, OrderDetailModel.class) {
            @Override
            public void onSuccess(Response<OrderDetailModel> response) {
                dismissDialog();
                // The model is replaced before refreshInfoData runs, because every view update
                // reads it.
                model = response.body();
                refreshInfoData();
            }

            @Override
            public void onError(Response<OrderDetailModel> response) {
                // Runs ModelCallback's own error handling, then closes the loading dialog. The
                // previous model and views stay as they were.
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * The key is always consultation_id. Its value is consultation_id for claim orders and
     * prescripiton_id for every other source, such as reuse orders and claim orders that have just
     * been voided.
     */
    private void getClaimOrderDetail() {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("consultation_id", from == FROM_CLAIM_ORDER ? consultation_id : prescripiton_id);
        String url = HOST + "/app/face-consultation/order-info";
        if (state == 9)
            url = HOST + "/app/face-consultation/patent-order-info";
        PostRequest request = OkGo.<OrderDetailModel>post(url).params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new ModelCallback<OrderDetailModel>(this, OrderDetailModel.class) {
            @Override
            public void onSuccess(Response<OrderDetailModel> response) {
                model = response.body();
                refreshInfoData();
                dismissDialog();
            }

            @Override
            public void onError(Response<OrderDetailModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * Sets the status line, delivery block, void button, share list and action button per source.
     * Sources outside the four handled branches change nothing here.
     */
    private void refreshOrderStatusInfo() {
        if (from == FROM_ORDER || from == FROM_ORDER_TEMPLATE || from == FROM_ORDER_REUSES) {
            // created is compared in seconds. An order still in status 0 that was created 15 days
            // ago gives 1,296,000 s, which is more than 14*24*3600 = 1,209,600, so it counts as
            // expired. Statuses -2 and 3 also count as done.
            boolean doShow = (model.getStatus() == 0 && System.currentTimeMillis() / 1000 - model.getCreated() > 14 * 24 * 3600) || model.getStatus() == -2 || model.getStatus() == 3;
            // The void button is hidden once the order is expired, voided or in status 3.
            btnRight.setVisibility(doShow ? View.GONE : View.VISIBLE);
            // The share list appears only for a status-0 order that has not expired.
            orderShareParentLayout.setVisibility(model.getStatus() == 0 && !doShow ? View.VISIBLE : View.GONE);
            orderInfoParentLayout.setVisibility(View.VISIBLE);

            orderNoTv.setText(model.getOrder_no());
            buyTimeTv.setText(StringUtils.timestampFormat(model.getPay_time() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            // The action button and its bottom spacer appear only in those done cases, and not
            // when the intent asked to hide the button.
            actionBtn.setVisibility(doShow && !actionBtnDismiss ? View.VISIBLE : View.GONE);
            bottomSpaceView.setVisibility(doShow && !actionBtnDismiss ? View.VISIBLE : View.GONE);
            if (model.getStatus() == 0) {
                initShareData();
                orderDeliveryParentLayout.setVisibility(View.GONE);
            } else if (model.getStatus() == -2) {
                orderDeliveryParentLayout.setVisibility(View.GONE);
                orderStateTv.setText(model.getTag_v2());
                actionBtn.setTextColor(Color.WHITE);
                actionBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
                actionBtn.setText("点击重新开方");
            } else {
                orderDeliveryParentLayout.setVisibility(View.VISIBLE);
                orderStateTv.setText(model.getTag_v2());
                currentDeliveryTv.setText(model.getLast_status().getContent());
                currentDeliveryTimeTv.setText(model.getLast_status().getTime());
                // For delivery by express, both address blocks stay hidden when the user address
                // text is empty.
                if (model.getExpress_stype() == 0) {  // 代表物流
                    if (StringUtils.isNull(model.getUser_address().getAddress())) {
                        expressLayout.setVisibility(View.GONE);
                        selfExtractionLayout.setVisibility(View.GONE);
                    } else {
                        expressLayout.setVisibility(View.VISIBLE);
                        selfExtractionLayout.setVisibility(View.GONE);
                        consigneeInfoTv.setText(model.getUser_address().getName() + " " + model.getUser_address().getMobile());
                        shippingAddressTv.setText(model.getUser_address().getAddress());
                    }
                } else if (model.getExpress_stype() == 1) {   // 代表自提
                    selfExtractionLayout.setVisibility(View.VISIBLE);
                    expressLayout.setVisibility(View.GONE);
                    // The pickup contact with the user's mobile is shown only while the status is
                    // 1.
                    if (model.getStatus() == 1) {
                        selfExtractionInfoLayout.setVisibility(View.VISIBLE);
                        selfExtractionmMobileTv.setText(model.getUser_address().getMobile());
                    } else {
                        selfExtractionInfoLayout.setVisibility(View.GONE);
                    }
                    // The first space-separated word of the address is appended with no separator.
                    // For example, name "PharmacyA" and address "CityB Road 1" give
                    // "PharmacyACityB".
                    selfExtractionFactoryNameTv.setText(model.getSupplier().getName() + (model.getSupplier().getAddress().split(" ")[0]));
                    selfExtractionFactoryAddressTv.setText(model.getSupplier().getAddress());
                    selfExtractionFactoryPhoneTv.setText(model.getSupplier().getMobile());
                    // setFlags replaces every paint flag, including anti-aliasing, so
                    // anti-aliasing is switched back on right after underlining.
                    selfExtractionFactoryPhoneTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    selfExtractionFactoryPhoneTv.getPaint().setAntiAlias(true);
                }
            }
        } else if (from == FROM_CLAIM_ORDER) {
            // Claim orders always offer voiding and sharing, and never show the delivery block.
            btnRight.setVisibility(View.VISIBLE);
            orderShareParentLayout.setVisibility(View.VISIBLE);
            orderDeliveryParentLayout.setVisibility(View.GONE);

            if (scenes == 3 || scenes == 7) {
                actionBtn.setVisibility(View.VISIBLE);
                bottomSpaceView.setVisibility(View.VISIBLE);
                actionBtn.setText("返回");
                actionBtn.setTextColor(Color.WHITE);
                actionBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
            } else {
                actionBtn.setVisibility(View.GONE);
                bottomSpaceView.setVisibility(View.GONE);
            }
            initShareData();
        } else if (from == FROM_REUSE_ORDER) {
            // Reuse orders offer voiding and sharing only while their status is 0.
            btnRight.setVisibility(model.getStatus() == 0 ? View.VISIBLE : View.GONE);
            orderShareParentLayout.setVisibility(model.getStatus() == 0 ? View.VISIBLE : View.GONE);
            // Status 2 or -2 counts as invalid and shows the re-prescribe button.
            boolean isInvalid = model.getStatus() == 2 || model.getStatus() == -2;
            if (isInvalid) {
                actionBtn.setVisibility(View.VISIBLE);
                bottomSpaceView.setVisibility(View.VISIBLE);
                actionBtn.setTextColor(Color.WHITE);
                actionBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
                actionBtn.setText("点击重新开方");
            } else {
                actionBtn.setVisibility(View.GONE);
                bottomSpaceView.setVisibility(View.GONE);
            }
            if (model.getStatus() == 0) {
                initShareData();
            }
        }
    }

    /**
     * Builds a fresh adapter from the share items on every refresh that shows the share section.
     * Each row click is routed to shareClickListener.
     */
    private void initShareData() {
        List<OrderShareModel> modelList = CommonUtils.getShareList(model.getShare().getItem());
        OrderShareAdapter orderShareAdapter = new OrderShareAdapter(modelList);
        orderShareAdapter.setClickInterface(shareClickListener);
        shareRv.setAdapter(orderShareAdapter);
        shareRv.setLayoutManager(new LinearLayoutManager(mContext));
    }


    /**
     * Sets the title first and starts the cover downloads early, so they run while the status
     * section and the rest of the page are filled.
     */
    private void refreshInfoData() {
        setStatusBarInfo();

        preloadImg();
        refreshOrderStatusInfo();

        // Asks the scroll view to redraw after the many visibility changes above.
        rootSv.invalidate();

        // Builds e.g. "Name  gender  30岁 mobile", with two spaces between the first parts. The
        // mobile is appended after one space only when it is present.
        StringBuilder sb = new StringBuilder();
        sb.append(model.getNickname()).append("  ").append(CommonUtils.getGender(model.getGender())).append("  ")
                .append(model.getAge()).append("岁");
        if (StringUtils.notNull(model.getMobile())) {
            sb.append(" ").append(model.getMobile());
        }
        patientTv.setText(sb.toString());
        diagnoseTv.setText(model.getDiagnose());

        // The dialectial row is hidden when its text is empty.
        if (StringUtils.isNull(model.getDialectial())) {
            dialectialParent.setVisibility(View.GONE);
        } else {
            dialectialParent.setVisibility(View.VISIBLE);
            dialectialTv.setText(model.getDialectial());
        }

        // The supplier name row is hidden when there is no supplier or no name.
        if (model.getSupplier() == null || StringUtils.isNull(model.getSupplier().getName())) {
            drugNameParentLayout.setVisibility(View.GONE);
        } else {
            drugNameParentLayout.setVisibility(View.VISIBLE);
            drugNameTv.setText(model.getSupplier().getName());
        }
        // With 3 medicals, state 9 gives "name（3种）" and any other state gives "name（3味）".
        drugTypeTv.setText(model.getState_name() + "（" + model.getMedicals().size() + (model.getState() == 9 ? "种）" : "味）"));

        // State 9 uses the linear patent list and hides the herbal usage block. Every other state
        // uses the two-column grid and fills the usage, abstain and remark fields.
        if (model.getState() == 9) {
            patentDrugRecyclerLayout.setVisibility(View.VISIBLE);
            drugRecyclerLayout.setVisibility(View.GONE);
            drugShowLayout.setVisibility(View.GONE);
            patentTemplateList.clear();
            patentTemplateList.addAll(model.getMedicals());
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentDrugRecyclerLayout.setVisibility(View.GONE);
            drugRecyclerLayout.setVisibility(View.VISIBLE);
            drugShowLayout.setVisibility(View.VISIBLE);
            templateList.clear();
            templateList.addAll(model.getMedicals());
            templateAdapter.notifyDataSetChanged();
            // split takes a regex, so the bar is escaped. "A|B" puts A in the name and B in the
            // value. Without a bar the two views keep their previous text.
            String[] usage = model.getDrugUsage().split("\\|");
            if (usage.length > 1) {
                usageNameTv.setText(usage[0]);
                usageTv.setText(usage[1]);
            }
            // The pack volume row is hidden for every order.
            packvolumeLayout.setVisibility(View.GONE);

            // An empty abstain shows "无" in the _333333 colour; otherwise the text is shown in the
            // _db4249 colour. The advice remark below follows the same rule for all states.
            abstainTv.setText(StringUtils.isNull(model.getAbstain()) ? "无" : model.getAbstain());
            abstainTv.setTextColor(ContextCompat.getColor(mContext, StringUtils.isNull(model.getAbstain()) ? R.color._333333 : R.color._db4249));
        }
        remarkTv.setText(StringUtils.isNull(model.getAdvice()) ? "无" : model.getAdvice());
        remarkTv.setTextColor(ContextCompat.getColor(mContext, StringUtils.isNull(model.getAdvice()) ? R.color._333333 : R.color._db4249));

        // With no stamp image, a text name is shown, cut to its first 4 characters plus "..." when
        // longer: "ABCDEF" becomes "ABCD...". With a stamp, Glide loads the image and the text
        // view is left untouched.
        if (StringUtils.isNull(model.getPhysician_stamp())) {
            physicianTv.setText("医师：" + (model.getDocname().length() > 4 ? (model.getDocname().substring(0, 4) + "...") : model.getDocname()));
            physicianIv.setVisibility(View.GONE);
        } else {
            physicianIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(model.getPhysician_stamp()).into(physicianIv);
        }

        // Same rule for the pharmacist, using the verify name.
        if (StringUtils.isNull(model.getPharmacist_stamp())) {
            pharmacistTv.setText("药师：" + (model.getVerify().length() > 4 ? (model.getVerify().substring(0, 4) + "...") : model.getVerify()));
            pharmacistIv.setVisibility(View.GONE);
        } else {
            pharmacistIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(model.getPharmacist_stamp()).into(pharmacistIv);
        }

        // Fees arrive in cents and are divided by 100. A service_fee of 1500 becomes "15.0" before
        // moneyFormat, and any ".00" in the result is removed. User type 0 hides the row, type 1
        // shows it when the fee is non-zero, and other types leave it unchanged.
        if (User.getInstance().getType() == 0) {
            managementFeeParentLayout.setVisibility(View.GONE);
        } else if (User.getInstance().getType() == 1) {
            int serverFee = model.getService_fee();
            managementFeeParentLayout.setVisibility(serverFee == 0 ? View.GONE : View.VISIBLE);
            managementFeeTv.setText(StringUtils.moneyFormat(String.valueOf(serverFee / 100d)).replace(".00", ""));
        }

        // Patent drugs never show make or plaster fees.
        if (model.getState() == 9) {  //中成药
            makeFeeLayout.setVisibility(View.GONE);
            plasterFeeLayout.setVisibility(View.GONE);

            doctorFeeParent.setVisibility(View.VISIBLE);
            // A consultation fee of 0 shows "免费" instead of an amount.
            doctorFeeTv.setText(model.getConsultation_fee() == 0 ? "免费" : StringUtils.moneyFormat(String.valueOf(model.getConsultation_fee() / 100d)).replace(".00", ""));

            // The service fee row is hidden only when add_fee is 0 and the supplier's
            // mechanism_state is 1.
            if (model.getAdd_fee() == 0 && model.getSupplier() != null && model.getSupplier().getMechanism_state() == 1) {
                serviceFeeParent.setVisibility(View.GONE);
            } else {
                serviceFeeParent.setVisibility(View.VISIBLE);
                serviceFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getAdd_fee() / 100d)).replace(".00", ""));
            }

        } else {
            doctorFeeParent.setVisibility(View.VISIBLE);
            doctorFeeTv.setText(model.getConsultation_fee() == 0 ? "免费" : StringUtils.moneyFormat(String.valueOf(model.getConsultation_fee() / 100d)).replace(".00", ""));
            // States 4, 5, 6, 7, 8 and 13 show the make-fee row, and state 0 shows the plaster
            // row. Both rows take their amount from plaster_fee, and other states show neither.
            if (model.getState() == 4 || model.getState() == 5 || model.getState() == 6 || model.getState() == 7 || model.getState() == 13 || model.getState() == 8) {
                makeFeeLayout.setVisibility(View.VISIBLE);
                plasterFeeLayout.setVisibility(View.GONE);
                makeFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getPlaster().getPlaster_fee() / 100d)).replace(".00", ""));
            } else {
                makeFeeLayout.setVisibility(View.GONE);
                plasterFeeLayout.setVisibility(model.getState() == 0 ? View.VISIBLE : View.GONE);
                plasterFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getPlaster().getPlaster_fee() / 100d)).replace(".00", ""));
            }
            serviceFeeParent.setVisibility(View.VISIBLE);
            serviceFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getAdd_fee() / 100d)).replace(".00", ""));
        }
        // Express and discount rows exist only for prescribed sources. The discount is prefixed
        // with "-".
        if (from == FROM_ORDER || from == FROM_ORDER_TEMPLATE || from == FROM_ORDER_REUSES) {
            expressFeeLayout.setVisibility(View.VISIBLE);
            discountFeeLayout.setVisibility(View.VISIBLE);

            expressFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getExpress_fee() / 100d)).replace(".00", ""));
            discountFeeTv.setText("-" + StringUtils.moneyFormat(String.valueOf(model.getDiscount_fee() / 100d)).replace(".00", ""));
        } else {
            expressFeeLayout.setVisibility(View.GONE);
            discountFeeLayout.setVisibility(View.GONE);
        }

        // The allowance row is shown only when allowance_fee is non-zero.
        if (model.getAllowance_fee() == 0) {
            allowanceParentLayout.setVisibility(View.GONE);
        } else {
            allowanceParentLayout.setVisibility(View.VISIBLE);
            allowanceTv.setText(model.getAllowance());
            allowanceFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getAllowance_fee() / 100d)).replace(".00", ""));
        }
        // drugFeeTv shows total_fee, while drugTotalFeeTv below shows show_fee.
        drugFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getTotal_fee() / 100d)).replace(".00", ""));
        // 自定义费用
        if ("1".equals(model.getOpen_user_define_money())) {
            rlayoutCustomFees.setVisibility(View.VISIBLE);
            tvCustomFeesName.setText(model.getUser_define_money_title());
            tvCustomFees.setText(StringUtils.moneyFormat(String.valueOf(model.getDefine_fee() / 100d)).replace(".00", ""));
        } else {
            rlayoutCustomFees.setVisibility(View.GONE);
        }

        drugTotalFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getShow_fee() / 100d)).replace(".00", ""));
        // Unlike the check in refreshOrderStatusInfo, status 3 does not show the invalid tag. Only
        // expired status-0 orders and status -2 do.
        boolean doShow = (model.getStatus() == 0 && System.currentTimeMillis() / 1000 - model.getCreated() > 14 * 24 * 3600) || model.getStatus() == -2;
        if (doShow) {
            invalidTag.setVisibility(View.VISIBLE);
        } else {
            invalidTag.setVisibility(View.GONE);
        }
    }

    private void setStatusBarInfo() {
        // Status 0 gets the send title; every other status gets the detail title.
        titleText.setText(model.getStatus() == 0 ? "发送药方" : "药方详情");
    }

    /**
     * Asks for confirmation before voiding. Only OK calls cancleOrder.
     */
    private void showInvalidDialog() {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(OrderDetailActivity.this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("确认作废");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                cancleOrder();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * For example, FROM_ORDER_TEMPLATE sends the intent prescription id, type 0 and id_type 1.
     * FROM_CLAIM_ORDER sends consultation_id under the prescripiton_id key, type 1 and id_type 0.
     */
    private void cancleOrder() {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        if (from == FROM_ORDER_REUSES) {
            params.put("prescripiton_id", model.getPrescripiton_id());
        } else {
            params.put("prescripiton_id", from == FROM_CLAIM_ORDER ? consultation_id : prescripiton_id);
        }
        params.put("type", from == FROM_ORDER_TEMPLATE || from == FROM_ORDER || from == FROM_ORDER_REUSES ? 0 : 1);
        params.put("id_type", from == FROM_ORDER_TEMPLATE ? 1 : 0);
        PostRequest request = OkGo.<ReuseDrugModel>post(HOST + "/app/drug/cancel-order").params(SecurityUtils.createParams(this, params));
        request.execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                dismissDialog();
                // This local model shadows the activity's model field inside the callback.
                ReuseDrugModel model = response.body();
                // A non-zero error_code shows the server message and leaves the page as it is. A
                // null body or code 0 is treated as success.
                if (model != null && model.getError_code() != 0) {
                    showInvalidFailDialog(model.getError_msg());
                    return;
                } else {
                    // After voiding a claim order the page switches to reuse mode. Copying the
                    // consultation id keeps getClaimOrderDetail sending the same id, and the
                    // FROM_REUSE_ORDER status rules then apply.
                    if (from == FROM_CLAIM_ORDER) {
                        from = FROM_REUSE_ORDER;
                        prescripiton_id = consultation_id;
                    }
                    getOrderDetail();
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                dismissDialog();
            }
        });
    }

    /**
     * Single-button notice with an empty cancel label. Neither listener does anything beyond the
     * dialog's own handling.
     */
    private void showInvalidFailDialog(String errorMessage) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText(errorMessage)
                .setCustomContentSizeGravity(OrderDetailActivity.this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("").setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    //region 检查是否可以操作订单
    private void getReuseInfo() {
        // Asks the server whether the order can be reused. Prescribed and reuses sources send the
        // order number with type 0. Reuse orders send the consultation id with type 1 and state 1.
        // Templates send prescripiton_id with type 1. Claim sources add no parameters.
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        if (from == FROM_ORDER_REUSES || from == FROM_ORDER) {
            params.put("order_no", model.getOrder_no());
            params.put("type", 0);
        } else if (from == FROM_REUSE_ORDER) {
            params.put("order_no", model.getConsultation_id());
            params.put("type", 1);
            params.put("state", 1);
        } else if (from == FROM_ORDER_TEMPLATE) {
            params.put("order_no", prescripiton_id);
            params.put("type", 1);
        }
        PostRequest request = OkGo.<ReuseDrugModel>post(HOST + "/app/drug/reused").params(SecurityUtils.createParams(this, params));
        request.execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                dismissDialog();
                ReuseDrugModel model = response.body();
                // Code 0 goes straight to prescribing. Any other code goes through a confirmation
                // dialog first.
                if (model.getError_code() != 0) {
                    showConfirmDialog(model);
                } else {
                    startPrescribing(model);
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                dismissDialog();
            }
        });
    }

    /**
     * Codes 99 and 1 get their own texts. Other codes show the dialog without setting texts here.
     * In every case OK continues to startPrescribing, and cancel does nothing.
     */
    private void showConfirmDialog(ReuseDrugModel model) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        if (model.getError_code() == 99) {
            customDialog.setCustomTitleText("").setCustomContentText(model.getError_msg())
                    .setCustomContentSizeGravity(mContext, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃").setCustomOkBtnText("复用该处方");
        } else if (model.getError_code() == 1) {
            customDialog.setCustomTitleText("温馨提醒").setCustomContentText(model.getError_msg())
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("取消").setCustomOkBtnText("继续开方");
        }
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                startPrescribing(model);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Passes mode 5 for prescribed and reuses sources, 8 for reuse orders and 6 for templates,
     * with pid converted to a String. Claim and unknown sources start nothing.
     */
    private void startPrescribing(final ReuseDrugModel model) {
        if (from == FROM_ORDER_REUSES || from == FROM_ORDER) {
            CommonUtils.startPrescribing(mContext, 5, model.getTmpid(), model.getMedicalFlag(), model.getConsultation_id(), String.valueOf(model.getPid()), model.getSupplyId(), model.getTotle_num());
        } else if (from == FROM_REUSE_ORDER) {
            CommonUtils.startPrescribing(mContext, 8, model.getTmpid(), model.getMedicalFlag(), model.getConsultation_id(), String.valueOf(model.getPid()), model.getSupplyId(), model.getTotle_num());
        } else if (from == FROM_ORDER_TEMPLATE) {
            CommonUtils.startPrescribing(mContext, 6, model.getTmpid(), model.getMedicalFlag(), model.getConsultation_id(), String.valueOf(model.getPid()), model.getSupplyId(), model.getTotle_num());
        }
    }

    //endregion

    private void finishAction(int pageIndex) {
        // Only a positive index opens PrescribeListActivity on that menu. Every call in this
        // activity passes 0, so it just finishes.
        if (pageIndex > 0) {
            Intent intent = new Intent(this, PrescribeListActivity.class);
            intent.putExtra("currentMenu", pageIndex);
            startActivity(intent);
        }
        finish();
    }

    private void preloadImg() {
        // Runs off the main thread because Glide's submit().get() blocks until the image is
        // loaded. shareToWechat reads the resulting fields later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each download has its own try, so a failed share image still lets the
                // mini-program cover load. On failure the stack trace is printed and the field
                // keeps its earlier value.
                try {
                    if (StringUtils.notNull(model.getShare().getShare_img()))
                        bitmap = Glide.with(OrderDetailActivity.this)
                                .asBitmap()
                                .load(model.getShare().getShare_img())
                                .submit()
                                .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringUtils.notNull(model.getShare().getMini_programs().getHd_image()))
                        miniProgressBitmap = Glide.with(OrderDetailActivity.this)
                                .asBitmap()
                                .load(model.getShare().getMini_programs().getHd_image())
                                .submit()
                                .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The dialog is prefilled with the given number and tip. sendPhoneOrder shows it again with an
     * error tip when the number is rejected.
     */
    private void showSendPhone(final String phone, String errorTips) {
        if (isDestroyed()) return;
        final SendPhoneOrderDialog smsdialog = new SendPhoneOrderDialog(this);
        smsdialog.show();
        smsdialog.setCustomTitleText("").setCustomEditText(phone).setCustomEditTextHint("请输入接收处方的患者手机号").setCustomErrorTips(errorTips)
                .setCustomOkBtnText("确认发送").setCustomCancleBtnText("取消");
        smsdialog.setOnClickListener(new SendPhoneOrderDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                sendPhoneOrder(smsdialog.getCustomEditText());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * The loading dialog opens before validation and is dismissed in both branches. Validation
     * uses StringUtils.isPhoneNum.
     */
    private void sendPhoneOrder(final String phone) {
        showLoadingDialog();
        if (StringUtils.isPhoneNum(phone)) {
            TreeMap<Object, Object> params = new TreeMap<>();
            // Prescribed sources send order_id to the drug endpoint. Other sources send
            // consultation_id to the face-consultation endpoint.
            if (from == FROM_ORDER || from == FROM_ORDER_TEMPLATE || from == FROM_ORDER_REUSES) {
                params.put("order_id", model.getOrder_id());
            } else {
                params.put("consultation_id", model.getConsultation_id());
            }
            params.put("mobile", phone);

            String url = HOST + "/app/face-consultation/send";
            if (from == FROM_ORDER || from == FROM_ORDER_TEMPLATE || from == FROM_ORDER_REUSES) {
                url = HOST + "/app/drug/send-mobile";
            }
            PostRequest request = OkGo.<String>post(url).params(SecurityUtils.createParams(getApplicationContext(), params));
            request.execute(new ModelCallback<String>(OrderDetailActivity.this, String.class) {
                @Override
                public void onSuccess(Response<String> response) {
                    dismissDialog();
                    showToast("发送成功");
                    // On success the page stays open and scrolls back to the top.
                    rootSv.scrollTo(0, 0);
                }

                @Override
                public void onError(Response<String> response) {
                    dismissDialog();
                    super.onError(response);
                }
            });
        } else {
            dismissDialog();
            showSendPhone(phone, "请输入正确手机号");
        }
    }

    /**
     * Sends the consultation id and pid. On success it opens the chat with that pid and then
     * closes this page.
     */
    private void sendPatientOrder() {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("consultation_id", model.getConsultation_id());
        params.put("pid", model.getPid());
        PostRequest request = OkGo.<String>post(HOST + "/app/face-consultation/send").params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new ModelCallback<String>(OrderDetailActivity.this, String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                showToast("发送成功");
                p2pChatAction(model.getPid());
                finishAction(0);
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });
    }

    private void p2pChatAction(String account) {
        // The account is passed on under the "pid" extra.
        Intent intent = new Intent(this, NotificationToChatActivity.class);
        intent.putExtra("pid", account);
        startActivity(intent);
    }

    /**
     * Share type 1 sends a mini-program card and requires the downloaded cover. Share type 0 sends
     * a webpage link with an optional thumbnail. Both target the chat session scene.
     */
    private void shareToWechat(Share smodel) {
        WXWebpageObject webpage;
        WXMediaMessage msg;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (smodel.getWx_share_type() == 1) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = smodel.getShare_url();
            miniProgram.miniprogramType = smodel.getMini_programs().getMiniprogram_type();
            miniProgram.userName = smodel.getMini_programs().getUser_name();
            miniProgram.path = smodel.getMini_programs().getPath();
            msg = new WXMediaMessage(miniProgram);
            msg.title = smodel.getShare_title();
            msg.description = smodel.getShare_desc();
            if (miniProgressBitmap == null) {
                showToast("封面图获取失败");
                return;
            }
            msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(miniProgressBitmap);
            // The transaction becomes "miniProgram" followed by the current milliseconds, which
            // keeps each request distinct.
            req.transaction = buildTransaction("miniProgram");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (smodel.getWx_share_type() == 0) {
            webpage = new WXWebpageObject();
            webpage.webpageUrl = smodel.getShare_url();
            msg = new WXMediaMessage(webpage);
            msg.title = smodel.getShare_title();
            msg.description = smodel.getShare_desc();
            if (bitmap != null)
                msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(bitmap);
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields just the millisecond timestamp; otherwise the type is used as a
        // prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes only on its first ACTION_DOWN, so repeats from holding the key do
        // nothing. Every back event returns false instead of reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
                finishAction(0);
            }
            return false;
        }
        // Keys other than back are passed on to super.
        return super.onKeyDown(keyCode, event);
    }
}
