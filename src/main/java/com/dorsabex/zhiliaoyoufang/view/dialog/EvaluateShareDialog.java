/*
 * Builds a shareable image of one patient evaluation and lets the doctor save it or send it to
 * WeChat. onCreate inflates a full-width sheet pinned to the bottom, wires the buttons and three
 * lists, then calls setPreviewData to fill the preview layout from the model and the current User.
 * createShareBitmap then draws that preview's scroll view into the bitmap field after a one-second
 * delay. The bitmap field is shared state: saving and both WeChat shares read it, and they only
 * act once it is non-null. show and dismiss slide the content view in and out, and the real
 * dismissal waits until the 400 ms exit animation has run.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.SaveUtils;
import com.dorsabex.common.utils.SourceFormatUtil;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.EvaluateListImgAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.EvaluateTagsAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.ReplayAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.EvaluateModel;
import com.dorsabex.zhiliaoyoufang.bean.ReplayModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvaluateShareDialog extends Dialog implements View.OnClickListener{

  private EditText supplementaryNotes;
  private final Activity activity;
  private View view;
  private EvaluateModel model;
  /**
   * Only dismiss uses this handler, to defer the real dismissal until the exit animation ends.
   */
  private Handler mHandler = new Handler();
  private ImageView previewIv/*预览图*/;
  private ScrollView previewScrollView;
  private LinearLayout sharePreviewParentLayout;
  private TextView patientName,description,time,replayBtn;
  private LinearLayout evaluateLayout,loadingParentLayout;
  private RecyclerView tagsRv,imageRv,replayRv;
  private TextView remarks;
  private EvaluateTagsAdapter tagsAdapter;
  private List<String> tagsList = new ArrayList<>();
  private EvaluateListImgAdapter imgAdapter;
  private List<String> imgs = new ArrayList<>();
  private List<ReplayModel> replayList = new ArrayList<>();
  private ReplayAdapter replayAdapter;
  private TextView diagnose,dialectial,drugUsage;
  private TextView doctorRemarksTv;
  private FrameLayout doctorRemarksParent;
  private ImageView doctorAvatar,doctorQrcode;
  private TextView doctorName,ptitleTv,hospitalTv;
  /**
   * Null until the first delayed render finishes, and replaced on every later render, so save and
   * share use whatever was drawn most recently.
   */
  Bitmap bitmap = null;
  private TextView loadingTips;

  /**
   * If model is null, setPreviewData does nothing and bitmap stays null, so saving shows the
   * failure toast and sharing returns silently.
   */
  public EvaluateShareDialog(Activity context, EvaluateModel  model) {
    super(context, R.style.shareDialog);
    activity = context;
    this.model = model;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // show animates this view, and super.show runs onCreate on the first show, so the view exists
    // before showAnimation reads it.
    view = getLayoutInflater().inflate(R.layout.evaluate_share_dialog,null);
    this.setCancelable(true);
    this.setCanceledOnTouchOutside(true);
    Window window = getWindow();
    // Bottom gravity, full width and wrap-content height make the dialog a bottom sheet that
    // slides on translationY.
    window.setGravity(Gravity.BOTTOM);
    window.setContentView(view);

    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(wlp);

    supplementaryNotes = findViewById(R.id.supplementary_notes);
    ImageView avatarIv = findViewById(R.id.avatar_iv);
    // findViewById returns null when the layout has no such id, so the avatar load is skipped
    // instead of crashing.
    if(avatarIv!=null){
      Glide.with(activity).load(User.getInstance().getAvatar()).into(avatarIv);
    }

    findViewById(R.id.add_btn).setOnClickListener(this);
    findViewById(R.id.save_to_local_btn).setOnClickListener(this);
    findViewById(R.id.evalshare_parent).setOnClickListener(this);
    findViewById(R.id.share_to_wechat_btn).setOnClickListener(this);
    findViewById(R.id.share_to_circle_btn).setOnClickListener(this);
    findViewById(R.id.cancle_btn).setOnClickListener(this);

    previewIv = findViewById(R.id.preview_iv);
    previewScrollView = findViewById(R.id.preview_scroll_view);
    sharePreviewParentLayout = findViewById(R.id.share_preview_parent_layout);
    patientName = findViewById(R.id.patient_name);
    description = findViewById(R.id.description);
    evaluateLayout = findViewById(R.id.evaluate_layout);
    time = findViewById(R.id.time);
    replayBtn = findViewById(R.id.btn_replay);
    tagsRv = findViewById(R.id.tags_rv);
    remarks = findViewById(R.id.remarks_tv);
    imageRv = findViewById(R.id.image_rv);
    replayRv = findViewById(R.id.replay_rv);
    diagnose = findViewById(R.id.diagnose);
    dialectial = findViewById(R.id.dialectial);
    drugUsage = findViewById(R.id.drug_usage);
    doctorRemarksParent = findViewById(R.id.doctor_remarks_parent_layout);
    doctorRemarksTv = findViewById(R.id.doctor_remarks_tv);
    doctorAvatar = findViewById(R.id.doctor_avatar_iv);
    doctorName = findViewById(R.id.doctor_name_tv);
    ptitleTv = findViewById(R.id.ptitle_tv);
    hospitalTv = findViewById(R.id.hospital_tv);
    doctorQrcode = findViewById(R.id.doctor_qrcode);
    loadingParentLayout = findViewById(R.id.loading_parent_layout);
    loadingTips = findViewById(R.id.loading_tips);

    // Adapters wrap the field lists directly, so setPreviewData changes those same lists in place
    // and then notifies.
    tagsAdapter = new EvaluateTagsAdapter(tagsList);
    // Tags are laid out in wrapping rows without their own vertical scrolling
    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity,FlexDirection.ROW,FlexWrap.WRAP){
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    tagsRv.setLayoutManager(flexboxLayoutManager);
    tagsRv.setAdapter(tagsAdapter);

    imgAdapter = new EvaluateListImgAdapter(activity,imgs);
    // Attached images are laid out four per row.
    imageRv.setLayoutManager(new GridLayoutManager(activity,4));
    imageRv.setAdapter( imgAdapter);

    replayAdapter = new ReplayAdapter(replayList);
    replayRv.setLayoutManager(new LinearLayoutManager(activity));
    replayRv.setAdapter(replayAdapter);

    // Must run after the adapters are attached, because setPreviewData calls notifyDataSetChanged
    // on each of them.
    setPreviewData();
  }

  public void setPreviewData(){
    if(model!=null){

      loadingParentLayout.setVisibility(View.VISIBLE);
      loadingTips.setText("正在生成分享内容~");

      // Masks the patient name to its first character plus two asterisks, e.g. "ABC" becomes
      // "A**". The nickname must be at least one character long, otherwise substring throws.
      String nickname = model.getNickname().substring(0,1)+"**";
      patientName.setText(nickname);
      description.setText(model.getDuration_of_illness());
      // The evaluate block only appears when appraise equals 1; any other value hides it.
      evaluateLayout.setVisibility(model.getAppraise()==1?View.VISIBLE:View.GONE);
      time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()),new SimpleDateFormat("yyyy-MM-dd HH:mm")));
      remarks.setText(model.getRemarks());

      // The reply button is always hidden, so it never appears in the captured image.
      replayBtn.setVisibility(View.GONE);

      diagnose.setText(model.getDiagnose());
      dialectial.setText(model.getDialectial());
      drugUsage.setText(model.getDrug_usage());

      String tagStr = model.getService_tag();
      if(StringUtils.isNull(tagStr)){
        tagsRv.setVisibility(View.GONE);
      }else {
        tagsRv.setVisibility(View.VISIBLE);
        // The pipe is escaped because split takes a regex and a bare | would match the empty
        // string. "a|b|c" gives three tags; trailing empty pieces are dropped by split.
        String[] tags= tagStr.split("\\|");
        tagsList.clear();
        tagsList.addAll(Arrays.asList(tags));
        tagsAdapter.notifyDataSetChanged();
      }

      imgs.clear();
      // getImgs must return a non-null list; an empty one hides the image grid.
      imgs.addAll(model.getImgs());
      imageRv.setVisibility(imgs.size()>0?View.VISIBLE:View.GONE);
      imgAdapter.notifyDataSetChanged();

      replayList.clear();
      // At most the first two replies are shown: with five replies, subList(0,2) keeps indexes 0
      // and 1. addAll copies them into replayList, so later changes to the model's list do not
      // reach the adapter.
      replayList.addAll((model.getReplay().size()>2)?model.getReplay().subList(0,2):model.getReplay());
      replayRv.setVisibility(replayList.size()>0?View.VISIBLE:View.GONE);
      replayAdapter.notifyDataSetChanged();

      // The doctor card comes from the logged-in User singleton, not from the evaluation model.
      Glide.with(activity).load(User.getInstance().getAvatar()).into(doctorAvatar);
      doctorName.setText(User.getInstance().getName());
      ptitleTv.setText(User.getInstance().getPtitle());
      hospitalTv.setText(User.getInstance().getHospital());
      Glide.with(activity).load(User.getInstance().getDoctor_qrcode_url()).into(doctorQrcode);

      // Runs last so every view above already holds its data when the delayed render reads the
      // layout.
      createShareBitmap();

    }
  }

  /**
   * Shows the doctor's note block only when the trimmed input has text; a blank or whitespace-only
   * note hides it, so it is left out of the image.
   */
  private void refreshDoctorDesc() {
    String doctorDesc = supplementaryNotes.getText().toString().trim();
    if(StringUtils.notNull(doctorDesc)){
      doctorRemarksParent.setVisibility(View.VISIBLE);
      doctorRemarksTv.setText(doctorDesc);
    }else {
      doctorRemarksParent.setVisibility(View.GONE);
    }
  }

  private void createShareBitmap(){

    // The note is refreshed before the delay, so the render picks up the current note text.
    refreshDoctorDesc();

    // Waits a fixed 1000 ms so a layout pass and the Glide loads can happen first. Anything not
    // finished by then is captured in its current state.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Sums the child heights so the bitmap covers the whole scrollable content rather than the
        // visible viewport. For example, a 2400 px child in a 1200 px viewport gives h = 2400.
        // createBitmap throws if the width or h is 0, which happens if the layout has not been
        // measured yet.
        int h = 0;
        for (int i = 0; i < previewScrollView.getChildCount(); i++) {
          h += previewScrollView.getChildAt(i).getHeight();
        }
        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 1080 x 2400 capture takes about
        // 5.2 MB.
        bitmap = Bitmap.createBitmap(previewScrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        previewScrollView.draw(canvas);
        previewIv.setImageBitmap(bitmap);
        // The preview image now holds the finished render, so the loading overlay is hidden.
        loadingParentLayout.setVisibility(View.GONE);
      }
    },1000);
  }

  @Override
  public void show() {
    super.show();
    showAnimation();
  }

  private void showAnimation() {
    try{
      // Slides the sheet up from 1200 px below its resting place over 400 ms; any failure only
      // logs, and the dialog stays shown without animation.
      ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view,"translationY",1200,0);
      valueAnimator.setDuration(400);
      valueAnimator.start() ;
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void dismiss() {
    view.clearAnimation();
    // Slides the sheet down 1000 px. The real dismissal is posted 400 ms later to match the
    // animation's duration.
    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view,"translationY",0,1000);
    valueAnimator.setDuration(400);
    valueAnimator.start() ;
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Calls Dialog.dismiss directly; calling this class's dismiss would start the animation
        // again.
        EvaluateShareDialog.super.dismiss();
      }
    },400);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){

      // Scene 0 sends to a single WeChat chat and scene 1 to Moments. The bitmap outlives the
      // dismissal, so the share still works after the slide-out starts.
      case R.id.share_to_wechat_btn:
        if(isShowing()){
          dismiss();
        }
        shareToWechat(0);
        break;
      case R.id.share_to_circle_btn:
        if(isShowing()){
          dismiss();
        }
        shareToWechat(1);
        break;

      case R.id.cancle_btn:
        if(isShowing()){
          dismiss();
        }
        break;

      // Re-renders the image so the note typed in supplementary_notes appears in it; save or share
      // before the new render finishes still uses the previous bitmap.
      case R.id.add_btn:
        loadingTips.setText("添加成功，正在生成分享内容~");
        loadingParentLayout.setVisibility(View.VISIBLE);
        createShareBitmap();
        break;

      case R.id.save_to_local_btn:
        // The save happens only on a tap made while the permission is granted; otherwise the
        // system request is shown with request code 1 and nothing is saved on this tap.
        int permissionResult = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionResult== PackageManager.PERMISSION_GRANTED){
          if(isShowing()){
            dismiss();
          }
          saveToStorage();
        }else {
          ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        break;
    }
  }

  private void saveToStorage() {
    if(bitmap==null){
      ToastUtil.show("图片保存失败");
      return;
    }
    // The toast depends on the boolean that SaveUtils returns.
    ToastUtil.show(SaveUtils.saveBitmapToAlbum(activity, bitmap)?"图片保存成功":"图片保存失败");
  }

  private void shareToWechat(int type) {
    if(bitmap==null){
      return;
    }
    // A new API instance is created for each share.
    IWXAPI weixinApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);

    WXImageObject imageObject = new WXImageObject(bitmap);
    WXMediaMessage wxMediaMessage = new WXMediaMessage();
    wxMediaMessage.mediaObject = imageObject;
    // The thumbnail is 108 px wide and keeps the aspect ratio using integer maths. For a 1080 x
    // 2400 bitmap, 108 * 2400 / 1080 = 240 px high. The multiplication comes first, so the height
    // does not truncate to zero.
    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 108, 108 * bitmap.getHeight() / bitmap.getWidth(), true);
    wxMediaMessage.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(scaledBitmap);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("img");
    req.message = wxMediaMessage;
    req.scene = type;
    weixinApi.sendReq(req);
  }

  /**
   * Returns the type followed by the current time in milliseconds, or just the milliseconds when
   * the type is null, so requests sent in different milliseconds get different ids.
   */
  private String buildTransaction(final String type) {
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
  }

  /**
   * A callback pair a host can register through setShareInterface; it is held in the
   * shareInterface field.
   */
  public interface ShareInterface{
    void qrcodeClickInterface();
    void wechatClickInterface();
  }

  private ShareInterface shareInterface;

  public void setShareInterface(ShareInterface shareInterface) {
    this.shareInterface = shareInterface;
  }

}
