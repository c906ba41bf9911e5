/*
 * Maps each message to the view holder class that draws it. The switch handles SDK kinds directly.
 * A custom message goes through getCustomType, which reads the integer "type" from its attachment
 * JSON, and that code is looked up in the static customHolders table filled once in the static
 * block. Every miss ends at MsgViewHolderUnknown: a null kind, a missing or unparsable attachment,
 * or a code with no entry. getAllViewHolders gathers the same classes in a fixed order.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import com.dorsabex.zhiliaoyoufang.nim.attachment.CustomAttachmentType;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息项展示ViewHolder工厂类。SDK messages by kind (text, image, video, tip and notification);
 * custom messages by the "type" code of their attachment JSON, which is also what the holders
 * read. Anything else is shown by MsgViewHolderUnknown.
 */
public class MsgViewHolderFactory {

    /**
     * A LinkedHashMap keeps insertion order, which getAllViewHolders passes on. If two constants
     * shared a value, the later put would replace the earlier holder.
     */
    private static final Map<Integer, Class<? extends MsgViewHolderBase>> customHolders = new LinkedHashMap<>();

    static {
        customHolders.put(CustomAttachmentType.Voice, MsgViewHolderAudio.class);
        customHolders.put(CustomAttachmentType.Perfect, MsgViewHolderPerfect.class);
        customHolders.put(CustomAttachmentType.Advisory, MsgViewHolderAdvisory.class);
        customHolders.put(CustomAttachmentType.Prescription, MsgViewHolderPrescription.class);
        customHolders.put(CustomAttachmentType.WorkTime, MsgViewHolderWorkTime.class);
        customHolders.put(CustomAttachmentType.Finish, MsgViewHolderFinish.class);
        customHolders.put(CustomAttachmentType.Refund, MsgViewHolderRefund.class);
        customHolders.put(CustomAttachmentType.Image, MsgViewHolderImage.class);
        customHolders.put(CustomAttachmentType.Ask, MsgViewHolderAsk.class);
        customHolders.put(CustomAttachmentType.Asked, MsgViewHolderAsked.class);
        customHolders.put(CustomAttachmentType.BuySuccess, MsgViewHolderBuySuccess.class);
        customHolders.put(CustomAttachmentType.AutoRefund, MsgViewHolderAutoRefund.class);
        customHolders.put(CustomAttachmentType.Expire, MsgViewHolderExpire.class);
        customHolders.put(CustomAttachmentType.PhoneRefund, MsgViewHolderPhoneRefund.class);
        customHolders.put(CustomAttachmentType.PhoneAutoRefund, MsgViewHolderPhoneAutoRefund.class);
        customHolders.put(CustomAttachmentType.PhoneBuySuccess, MsgViewHolderPhoneBuySuccess.class);
        customHolders.put(CustomAttachmentType.FollowUp, MsgViewHolderFollowUp.class);
        customHolders.put(CustomAttachmentType.WorkTimeNew, MsgViewHolderWorkTimeNew.class);
        customHolders.put(CustomAttachmentType.PrescriptionFail, MsgViewHolderPrescriptionFail.class);
        customHolders.put(CustomAttachmentType.UnperfectCase, MsgViewHolderUnperfectCase.class);
        customHolders.put(CustomAttachmentType.PerfectCase, MsgViewHolderPerfectCase.class);
        customHolders.put(CustomAttachmentType.ServiceImage, MsgViewHolderServiceImage.class);
        customHolders.put(CustomAttachmentType.ServiceLinkText, MsgViewHolderServiceLinkText.class);
        customHolders.put(CustomAttachmentType.ServiceImageLinkText, MsgViewHolderServiceImageLinkText.class);
        customHolders.put(CustomAttachmentType.RegulationsTips, MsgViewHolderRegulationsTips.class);
        customHolders.put(CustomAttachmentType.Evaluate, MsgViewHolderEvaluate.class);
        customHolders.put(CustomAttachmentType.Reminder, MsgViewHolderReminder.class);
        customHolders.put(CustomAttachmentType.FakeTips, MsgViewHolderFakeTips.class);
        customHolders.put(CustomAttachmentType.ServiceTree, MsgViewHolderServiceTree.class);
        customHolders.put(CustomAttachmentType.Case, MsgViewHolderCase.class);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        MsgTypeEnum msgType = message.getMsgType();
        // Checked before the switch, because switching on a null enum throws NullPointerException.
        if (msgType == null) {
            return MsgViewHolderUnknown.class;
        }
        switch (msgType) {
            case text:
                return MsgViewHolderText.class;
            case image:
                return MsgViewHolderPicture.class;
            case video:
                return MsgViewHolderVideo.class;
            case tip:
            // Tips and notifications share one holder.
            case notification:
                return MsgViewHolderTip.class;
            case custom:
                // getCustomType gives 0 for a missing or malformed attachment. Unless some
                // constant equals 0, that lookup finds no entry and the Unknown holder is used.
                Class<? extends MsgViewHolderBase> holder = customHolders.get(getCustomType(message));
                return holder != null ? holder : MsgViewHolderUnknown.class;
            default:
                return MsgViewHolderUnknown.class;
        }
    }

    /**
     * Every holder getViewHolderByType can return, each once.
     */
    public static List<Class<? extends MsgViewHolderBase>> getAllViewHolders() {
        // A set, so a class that is mapped under more than one code, or that is also one of the
        // fixed five, appears only once. The order is the fixed five first, then the table's
        // insertion order.
        Set<Class<? extends MsgViewHolderBase>> holders = new LinkedHashSet<>();
        holders.add(MsgViewHolderText.class);
        holders.add(MsgViewHolderPicture.class);
        holders.add(MsgViewHolderVideo.class);
        holders.add(MsgViewHolderTip.class);
        holders.add(MsgViewHolderUnknown.class);
        holders.addAll(customHolders.values());
        return new ArrayList<>(holders);
    }

    /**
     * The "type" of a custom message's attachment JSON; 0 when it has none.
     */
    private static int getCustomType(IMMessage message) {
        String attachStr = message.getAttachStr();
        // Without an attachment string there is nothing to parse, so the code is 0.
        if (attachStr == null) {
            return 0;
        }
        try {
            // optInt returns 0 when "type" is absent or cannot be read as a number. When the whole
            // string is not valid JSON, the catch below also returns 0.
            return new JSONObject(attachStr).optInt("type");
        } catch (JSONException e) {
            return 0;
        }
    }
}
