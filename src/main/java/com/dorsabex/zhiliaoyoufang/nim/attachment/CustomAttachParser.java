/*
 * Turns a custom message's JSON string into an attachment object chosen by its integer type.
 * packData works the other way, adding a type to a JSON body. parse throws nothing: an unknown or
 * absent type falls back to DefaultCustomAttachment, while malformed JSON or a throwing
 * constructor yields null. Attachments that read fields get the whole top-level object, and each
 * class decides whether its values sit at the top level or under data.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the type field of a custom message's JSON to its attachment class. Constructors that take
 * the object read their own fields from it; RTS and voice read theirs through parseData. The rest
 * carry no fields.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * Shared by parse and packData, so a string from packData(t, ...) parses back to the class
     * mapped for t.
     */
    private static final String KEY_TYPE = "type";

    @Override
    public MsgAttachment parse(String json) {
        // Stays null when the JSON can't be parsed or a constructor throws, and that null is what
        // parse returns.
        CustomAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            // optInt gives 0 when type is absent or not numeric; 0 has no case, so it reaches the
            // default branch.
            int type = object.optInt(KEY_TYPE);
            switch (type) {
                case CustomAttachmentType.Case:
                    attachment = new CaseAttachment();
                    break;
                case CustomAttachmentType.Ask:
                    attachment = new AskAttachment();
                    break;
                case CustomAttachmentType.Asked:
                    attachment = new AskedAttachment();
                    break;
                case CustomAttachmentType.RTS:
                    attachment = new RTSAttachment();
                    // Built with the no-arg constructor, so parseData must be called here to load
                    // its fields from the object.
                    attachment.parseData(object);
                    break;
                case CustomAttachmentType.Voice:
                    attachment = new CustomAudioAttachment();
                    // parseData reads url and dur from the nested data value, so
                    // {"type":20,"data":{"url":"a","dur":5}} gives url "a" and duration 5.
                    attachment.parseData(object);
                    break;
                case CustomAttachmentType.UnperfectCase:
                    attachment = new UnperfectCaseAttachment();
                    break;
                case CustomAttachmentType.PerfectCase:
                    attachment = new PerfectCaseAttachment();
                    break;
                case CustomAttachmentType.ServiceTree:
                    attachment = new ServiceTreeAttachment();
                    break;
                case CustomAttachmentType.Expire:
                    // Expire reads msg from the top level of the object, unlike Advisory below,
                    // which reads it from under data.
                    attachment = new ExpireAttachment(object);
                    break;
                case CustomAttachmentType.Perfect:
                    attachment = new PerfectAttachment();
                    break;
                case CustomAttachmentType.WorkTime:
                    attachment = new WorkTimeAttachment(object);
                    break;
                case CustomAttachmentType.WorkTimeNew:
                    attachment = new WorkTimeNewAttachment();
                    break;
                case CustomAttachmentType.Finish:
                    attachment = new FinishAttachment(object);
                    break;
                case CustomAttachmentType.PhoneBuySuccess:
                    attachment = new PhoneBuySuccessAttachment();
                    break;
                case CustomAttachmentType.PhoneAutoRefund:
                    attachment = new PhoneAutoRefundAttachment(object);
                    break;
                case CustomAttachmentType.PhoneRefund:
                    attachment = new PhoneRefundAttachment(object);
                    break;
                case CustomAttachmentType.Refund:
                    attachment = new RefundAttachment(object);
                    break;
                case CustomAttachmentType.Evaluate:
                    attachment = new EvaluateAttachment(object);
                    break;
                case CustomAttachmentType.AutoRefund:
                    attachment = new AutoRefundAttachment(object);
                    break;
                case CustomAttachmentType.BuySuccess:
                    attachment = new BuySuccessAttachment(object);
                    break;
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.Advisory:
                    // Advisory reads msg from the nested data value; if that value is missing, its
                    // msgStr stays null instead of failing the parse.
                    attachment = new AdvisoryAttachment(object);
                    break;
                case CustomAttachmentType.Prescription:
                    attachment = new PrescriptionAttachment(object);
                    break;
                case CustomAttachmentType.ServiceLinkText:
                    attachment = new ServiceLinkTextAttachment();
                    break;
                case CustomAttachmentType.RegulationsTips:
                    attachment = new RegulationsTipsAttachment(object);
                    break;
                case CustomAttachmentType.ServiceImage:
                    attachment = new ServiceImageAttachment();
                    break;
                case CustomAttachmentType.ServiceImageLinkText:
                    attachment = new ServiceImageLinkTextAttachment();
                    break;
                case CustomAttachmentType.PrescriptionFail:
                    attachment = new PrescriptionFailAttachment(object);
                    break;
                case CustomAttachmentType.Reminder:
                    attachment = new ReminderAttachment(object);
                    break;
                case CustomAttachmentType.Image:
                    attachment = new CustomImageAttachment();
                    break;
                case CustomAttachmentType.FollowUp:
                    attachment = new FollowUpAttachment();
                    break;
                // Any type without a case, such as SnapChat (2), Guess (1) or FakeTips (998),
                // lands here, as does a missing type.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
        } catch (Exception e) {
            // Swallowed, so callers get null instead of an exception for bad input.
            e.printStackTrace();
        }

        return attachment;
    }

    /**
     * Adds type to the caller's own object, replacing any existing type, then serializes it. For
     * example, packData(22, {"data":{"msg":"hi"}}) gives a string with that data plus "type":22,
     * which parse maps back to AdvisoryAttachment.
     */
    public static String packData(int type, JSONObject data) {
        try {
            // A put failure is only logged, and the string is still returned.
            data.put(KEY_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data.toString();
    }
}
