/*
 * Holds the settings for one run of the image picker, starting as a multi-select image picker with
 * the camera shown and no cropping. ImagePickerLauncher puts it into the picker's Intent as a
 * Serializable extra, so every field added here must be serializable too.
 */
package com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option;

import java.io.Serializable;

/**
 * 图片选择器的选项；setter 返回自身以便链式调用。
 */
public class ImagePickerOption implements Serializable {

    /**
     * Java serialization writes enum constants by name, so renaming one breaks reading an option
     * written under the old name.
     */
    public enum PickType {
        Image,
        Video
    }

    /**
     * 是否可以拍照
     */
    private boolean showCamera = true;

    /**
     * 选择图片还是视频
     */
    private PickType pickType = PickType.Image;

    /**
     * 是否多选
     */
    private boolean multiMode = true;

    /**
     * 多选时最多选择数目
     */
    private int selectMax = 9;

    /**
     * 是否裁剪
     */
    private boolean crop = false;

    /**
     * Setters store the value as given, and the last call wins, e.g.
     * setSelectMax(3).setSelectMax(1) leaves 1.
     */
    public ImagePickerOption setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePickerOption setPickType(PickType pickType) {
        this.pickType = pickType;
        return this;
    }

    public ImagePickerOption setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public ImagePickerOption setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        return this;
    }

    public ImagePickerOption setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public PickType getPickType() {
        return pickType;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public boolean isCrop() {
        return crop;
    }
}
