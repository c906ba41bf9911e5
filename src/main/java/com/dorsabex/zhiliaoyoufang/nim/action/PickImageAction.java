/*
 * Lets a chat input action open the image picker and get each chosen image back as a File. onClick
 * configures the shared default picker option and starts the picker with a request code made from
 * PICK_IMAGE_REQUEST by makeRequestCode. onActivityResult accepts only that same code with
 * RESULT_OK and data, then lets SendImageHelper turn the result into files, calling onPicked for
 * each one.
 */
package com.dorsabex.zhiliaoyoufang.nim.action;

import android.app.Activity;
import android.content.Intent;

import com.dorsabex.zhiliaoyoufang.nim.business.session.actions.BaseAction;
import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.SendImageHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;

import java.io.File;

/**
 * An action that picks images and hands each picked file to onPicked.
 */
public abstract class PickImageAction extends BaseAction {

    private static final int PICK_IMAGE_REQUEST = 1;

    /**
     * With multiSelect up to 9 images can be picked at once, otherwise one.
     */
    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        // The option is a shared instance, so each click sets every field again: multiSelect true
        // gives multi mode with at most 9, false gives single mode with 1.
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setShowCamera(true)
                .setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(multiSelect)
                .setSelectMax(multiSelect ? 9 : 1);
        ImagePickerLauncher.selectImage(getActivity(), makeRequestCode(PICK_IMAGE_REQUEST), option, getTitleId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code must equal the one onClick made, e.g. panel index 0 gives ((0+1)<<8) + 1 = 257;
        // a cancelled pick or another action's result is ignored.
        if (requestCode != makeRequestCode(PICK_IMAGE_REQUEST) || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        SendImageHelper.sendImageAfterSelfImagePicker(getActivity(), data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                onPicked(file);
            }
        });
    }
}
