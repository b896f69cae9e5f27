/*
 * Holds the options for opening the album picker: which media type to pick, how many items, the
 * title, which buttons and marks to show, size limits and optional crop settings. The constructor
 * is private, so instances come only from the nested Builder, whose build() copies every builder
 * field onto a new object through the public setters. Afterwards the setters and getters let
 * callers read or change single options. Being Serializable, a strategy can be passed as a whole,
 * provided any CropOptions it holds can be serialized too.
 */
package com.ralteto.mobile.hhjz.ui.album.entity

import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.widget.crop.CropOptions
import java.io.Serializable

/**
 * desc   :封装打开相册的属性
 */
class OpenAlbumStrategy private constructor() : Serializable {

    /**
     * build() overwrites every one of these initial values, so they are seen only between
     * construction and the setter calls inside build().
     */
    private var choosePhotosFlag = true
    private var chooseVideoFlag = false
    private var maxSelectableValue = 1
    private var titleValue = "全部"
    private var showCameraFlag = false
    private var submitButtonFlag = true
    private var defaultCoverFlag = false
    /**
     * These literal limits differ from the Builder's defaults, which come from OnlineConfig, but
     * build() replaces both.
     */
    private var videoLimit: Int = 25
    private var imageLimit: Int = 5
    private var selectableMarkFlag = true
    private var clickReturnFlag = false
    private var cropOptionsValue: CropOptions? = null

    /**
     * Unlike the Builder, which keeps photo and video choice exclusive, these two setters are
     * independent, so both flags can end up true or both false.
     */
    fun setChoosePhotos(choosePhotos: Boolean) {
        choosePhotosFlag = choosePhotos
    }

    fun setChooseVideo(chooseVideo: Boolean) {
        chooseVideoFlag = chooseVideo
    }

    fun getChoosePhotos(): Boolean {
        return choosePhotosFlag
    }

    fun getChooseVideo(): Boolean {
        return chooseVideoFlag
    }

    /**
     * Null means no crop settings are attached.
     */
    fun setCropOptions(cropOptions: CropOptions?) {
        cropOptionsValue = cropOptions
    }

    fun getCropOptions(): CropOptions? {
        return cropOptionsValue
    }

    fun setDefaultCoverButtonVisible(defaultCoverButtonVisible: Boolean) {
        defaultCoverFlag = defaultCoverButtonVisible
    }

    fun getDefaultCoverButtonVisible(): Boolean {
        return defaultCoverFlag
    }

    fun setImageSizeLimit(imageSizeLimit: Int) {
        this.imageLimit = imageSizeLimit
    }

    fun getImageSizeLimit(): Int {
        return imageLimit
    }

    fun setClickReturnMode(clickReturnMode: Boolean) {
        clickReturnFlag = clickReturnMode
    }

    fun isClickReturnMode(): Boolean {
        return clickReturnFlag
    }

    fun setMaxSelectable(maxSelectable: Int) {
        maxSelectableValue = maxSelectable
    }

    fun getMaxSelectable(): Int {
        return maxSelectableValue
    }

    fun setShowCamera(showCamera: Boolean) {
        showCameraFlag = showCamera
    }

    fun getShowCamera(): Boolean {
        return showCameraFlag
    }

    fun setShowSelectableMark(showSelectableMark: Boolean) {
        selectableMarkFlag = showSelectableMark
    }

    fun getShowSelectableMark(): Boolean {
        return selectableMarkFlag
    }

    fun setSubmitButtonVisible(submitButtonVisible: Boolean) {
        submitButtonFlag = submitButtonVisible
    }

    fun getSubmitButtonVisible(): Boolean {
        return submitButtonFlag
    }

    fun setTitle(title: String) {
        titleValue = title
    }

    fun getTitle(): String {
        return titleValue
    }

    fun setVideoSizeLimit(videoSizeLimit: Int) {
        this.videoLimit = videoSizeLimit
    }

    fun getVideoSizeLimit(): Int {
        return videoLimit
    }

    /**
     * Chain calls and finish with build(); options not set keep the defaults below.
     */
    class Builder {
        private var choosePhotos = true
        private var chooseVideo = false
        private var maxSelectable = 1
        private var title = "全部"
        private var showCamera = false
        private var submitButtonVisible = true
        private var defaultCoverButtonVisible = false
        /**
         * Both limits are read from the OnlineConfig singleton once, when the Builder is created,
         * and converted with toInt(), so config changes after that point are not picked up by this
         * builder.
         */
        private var videoSizeLimit: Int = OnlineConfig.getInstance().videoUploadLimit.toInt()
        private var imageSizeLimit: Int = OnlineConfig.getInstance().imageUploadLimit.toInt()
        private var showSelectableMark = true
        private var clickReturnMode = false
        private var cropOptions: CropOptions? = null

        /**
         * Sets one flag and clears the other, so whichever of choosePhoto() or chooseVideo() is
         * called last decides: chooseVideo().choosePhoto() leaves photos true and video false.
         */
        fun choosePhoto(): Builder {
            choosePhotos = true
            chooseVideo = false
            return this
        }

        fun chooseVideo(): Builder {
            choosePhotos = false
            chooseVideo = true
            return this
        }

        fun defaultCoverVisible(visible: Boolean): Builder {
            this.defaultCoverButtonVisible = visible
            return this
        }

        fun imageSizeLimit(limit: Int): Builder {
            this.imageSizeLimit = limit
            return this
        }

        fun clickReturnMode(isClickReturnMode: Boolean): Builder {
            this.clickReturnMode = isClickReturnMode
            return this
        }

        fun isShowSelectableMark(show: Boolean): Builder {
            this.showSelectableMark = show
            return this
        }

        /**
         * The value is stored as given, with no check for zero or negative counts.
         */
        fun maxSelectable(max: Int): Builder {
            this.maxSelectable = max
            return this
        }

        fun cropOptions(cropOptions: CropOptions?): Builder {
            this.cropOptions = cropOptions
            return this
        }

        fun showCamera(showCamera: Boolean): Builder {
            this.showCamera = showCamera
            return this
        }

        fun submitButtonVisible(visible: Boolean): Builder {
            this.submitButtonVisible = visible
            return this
        }

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun videoSizeLimit(limit: Int): Builder {
            this.videoSizeLimit = limit
            return this
        }

        /**
         * Each call creates a fresh strategy from the current builder state, so one builder can
         * produce several independent strategies.
         */
        fun build(): OpenAlbumStrategy {
            val strategy = OpenAlbumStrategy()
            strategy.setChoosePhotos(choosePhotos)
            strategy.setChooseVideo(chooseVideo)
            strategy.setMaxSelectable(maxSelectable)
            strategy.setTitle(title)
            strategy.setShowCamera(showCamera)
            strategy.setSubmitButtonVisible(submitButtonVisible)
            strategy.setDefaultCoverButtonVisible(defaultCoverButtonVisible)
            strategy.setVideoSizeLimit(videoSizeLimit)
            strategy.setImageSizeLimit(imageSizeLimit)
            strategy.setShowSelectableMark(showSelectableMark)
            strategy.setClickReturnMode(clickReturnMode)
            strategy.setCropOptions(cropOptions)
            return strategy
        }
    }
}
