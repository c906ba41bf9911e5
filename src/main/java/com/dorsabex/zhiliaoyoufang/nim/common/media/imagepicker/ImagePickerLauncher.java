package com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;

/**
 * Opens the image picker (ImagePickerActivity) for a result. The result Intent carries the picked
 * files as "extra_result_items" (ArrayList of GLImage) and "is_original" (boolean).
 */
public class ImagePickerLauncher {

    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option) {
        selectImage(activity, requestCode, option, 0);
    }

    /**
     * titleRes names the picker's chooser (0 for none).
     */
    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option, int titleRes) {
        activity.startActivityForResult(buildIntent(activity, option, titleRes), requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult.
     */
    public static void selectImage(Fragment fragment, int requestCode, ImagePickerOption option) {
        fragment.startActivityForResult(buildIntent(fragment.requireContext(), option, 0), requestCode);
    }

    private static Intent buildIntent(Context context, ImagePickerOption option, int titleRes) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_OPTION, option);
        intent.putExtra(ImagePickerActivity.EXTRA_TITLE, titleRes);
        return intent;
    }
}
