package com.ralteto.mobile.hhjz.widget.crop;

import java.io.Serializable;

/**
 * What the image editor crops to: the aspect ratio of the crop frame and the largest size of the
 * result. Zero leaves either one free. Travels to the editor as an intent extra.
 */
public class CropOptions implements Serializable {
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }

    public static class CropOptionsBuilder {
        private final CropOptions options = new CropOptions();

        public CropOptionsBuilder aspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public CropOptionsBuilder aspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public CropOptionsBuilder outputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public CropOptionsBuilder outputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public CropOptions build() {
            return options;
        }
    }
}
