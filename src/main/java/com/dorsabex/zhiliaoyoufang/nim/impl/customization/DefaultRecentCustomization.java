/*
 * Builds the one-line digest shown for a recent-contact row from its last message. Built-in SDK
 * message types map to bracketed labels or to the message text. Tip rows query the local message
 * store by the recent message id. Custom rows are routed by the numeric type of their
 * CustomAttachment, and several codes read fields of a specific attachment subclass to build the
 * label.
 */
package com.dorsabex.zhiliaoyoufang.nim.impl.customization;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.nim.api.model.recent.RecentCustomization;
import com.dorsabex.zhiliaoyoufang.nim.attachment.AdvisoryAttachment;
import com.dorsabex.zhiliaoyoufang.nim.attachment.CustomAttachment;
import com.dorsabex.zhiliaoyoufang.nim.attachment.PrescriptionAttachment;
import com.dorsabex.zhiliaoyoufang.nim.attachment.PrescriptionFailAttachment;
import com.dorsabex.zhiliaoyoufang.nim.attachment.WorkTimeAttachment;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认最近联系人定制项
 */

public class DefaultRecentCustomization extends RecentCustomization {

    @Override
    public String getDefaultDigest(RecentContact recent) {
        // Any message type not handled below falls to the default branch and yields an empty
        // digest rather than null.
        switch (recent.getMsgType()) {
            case text:
                return recent.getContent();
            case image:
                return "[图片]";
            case video:
                return "[视频]";
            case audio:
                return "[语音]";
            case location:
                return "[位置]";
            case file:
                return "[文件]";
            case tip: {
                List<String> uuids = new ArrayList<>();
                uuids.add(recent.getRecentMessageId());
                // The recent contact only carries the message id, so the tip text is fetched by a
                // blocking query; when it finds nothing, the generic notice label is returned
                // instead.
                List<IMMessage> messages =
                        NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (messages != null && messages.size() > 0) {
                    return messages.get(0).getContent();
                } else {
                    return "[通知提醒]";
                }
            }
            case robot:
                return "[机器人消息]";
            case custom: {
                // Custom rows without a CustomAttachment get the generic label. Each type code below is
                // then cast to its own subclass, so a code must always arrive with the matching
                // class or the cast throws.
                if (!(recent.getAttachment() instanceof CustomAttachment)) {
                    return "[其它]";
                }
                CustomAttachment customAttachment = (CustomAttachment) recent.getAttachment();
                // Codes without a case, such as 27 or 32, return the same generic label as a row
                // without a CustomAttachment.
                switch (customAttachment.getType()) {
                    case 20:
                        return "[语音]";
                    case 21:
                        return "[完善病历]";
                    case 22:
                        // The digest is the attachment's own text rather than a fixed label.
                        return ((AdvisoryAttachment) customAttachment).getMsgStr();
                    case 23:
                        PrescriptionAttachment prescriptionAttachment = (PrescriptionAttachment) customAttachment;
                        int prescState = prescriptionAttachment.getPrescState();
                        String prescStateName = prescriptionAttachment.getPrescStateName();
                        // A state name from the attachment wins; only when StringUtils.isNull
                        // reports it missing is the numeric state turned into a name. For example,
                        // a state name of X yields [治疗方案-X] whatever the number.
                        return "[治疗方案-" + (StringUtils.isNull(prescStateName) ? CommonUtils.getChatMessageDrugTypeName(prescState) : prescStateName) + "]";
                    case 24:
                        WorkTimeAttachment workTimeAttachment = (WorkTimeAttachment) customAttachment;
                        // Only visitType 1 selects the stop-time label; every other value,
                        // including 0, gives the visiting-time label also used by code 41.
                        if (workTimeAttachment.getVisitType() == 1) {
                            return "[停诊时间]";
                        }
                        return "[出诊时间]";
                    case 25:
                    // Codes 25 and 31 share one closing notice, as 37 and 38 share one label
                    // below.
                    case 31:
                        return "此次对话已结束，患者需购买您的复诊咨询才能与您继续交流";
                    case 26:
                        return "本次图文咨询已经关闭并进行退款，患者需再次购买您的图文咨询才能与您继续交流";
                    case 29:
                        return "患者已经购买了您的图文咨询";
                    case 30:
                        return "服务有效期内患者未收到您的回复，本次图文咨询费用已退还患者。您仍可主动与患者沟通，患者需再次购买您的图文复诊咨询与您交流";
                    case 33:
                        return "本次电话咨询已经关闭并进行退费，患者需再次购买您的电话咨询才能与您继续交流";
                    case 34:
                        return "服务有效期内患者未收到您的回复，本次电话咨询费用已退还患者";
                    case 35:
                        return "[电话咨询]";
                    case 36:
                        return "[图片]";
                    case 37:
                    case 38:
                        return "[问诊单]";
                    case 40:
                        return "[随访单]";
                    case 41:
                        return "[出诊时间]";
                    case 42:
                        // Code 42 carries a different attachment class but builds the digest
                        // exactly as code 23 does, with the same name-over-state fallback.
                        PrescriptionFailAttachment prescriptionFailAttachment = (PrescriptionFailAttachment) customAttachment;
                        int mPrescState = prescriptionFailAttachment.getPrescState();
                        String mPrescStateName = prescriptionFailAttachment.getPrescStateName();
                        return "[治疗方案-" + (StringUtils.isNull(mPrescStateName) ? CommonUtils.getChatMessageDrugTypeName(mPrescState) : mPrescStateName) + "]";
                    case 53:
                    case 56:
                        return "[链接]";
                    case 54:
                        return "[图片]";
                    case 65:
                        return "[待完善病历]";
                    case 66:
                        return "[已完善病历]";
                    case 68:
                        return "[就诊评价]";
                    case 69:
                        // Codes 69 and 70 return the full notice text rather than a bracketed
                        // label, so these digests are long sentences.
                        return "温馨提示：互联网诊疗仅适用常见病、慢性病复诊患者，急重症患者、首诊患者请前往实体医疗机构就诊。";
                    case 70:
                        return "风险提示：医师开展互联网诊疗服务时不得引导患者至互联网医院以外的、无法被该互联网医院监管的其他交流工具(如微信、QQ、私人电话等)上进行。";
                    default:
                        return "[其它]";
                }
            }
            default:
                return "";
        }
    }
}
