package com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option;

/**
 * 默认选项。Each call gives a new option with the defaults (images, several at once, up to 9),
 * because callers change the one they get.
 */
public class DefaultImagePickerOption {

    public static ImagePickerOption getInstance() {
        return new ImagePickerOption();
    }
}
