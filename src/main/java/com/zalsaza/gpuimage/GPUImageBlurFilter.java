/*
 * Chains saturation, Gaussian blur and luminance range filters, in that order, in one filter
 * group, starting from the three fields' defaults.
 */
package com.zalsaza.gpuimage;

public class GPUImageBlurFilter extends GPUImageFilterGroup {

        private float mfSaturation = 0.8f;
        private float mfBlurSize = 12.0f;
        private float mfRangeReduction = 0.6f;

        public GPUImageBlurFilter() {
            super(null);
            addFilter(new GPUImageSaturationFilter(mfSaturation));
            addFilter(new GPUImageGaussianBlurFilter(mfBlurSize));
            addFilter(new GPUImageLuminanceRangeFilter(mfRangeReduction));
        }

        /**
         * Each setter reaches its filter by position 0 to 2 in getFilters, so reordering the
         * addFilter calls would break the casts.
         */
        public void setSaturation(float fSaturation) {
            this.mfSaturation = fSaturation;
            ((GPUImageSaturationFilter)(getFilters().get(0))).setSaturation(fSaturation);
        }

        public void setBlurSize(float fBlurSize) {
            this.mfBlurSize = fBlurSize;
            ((GPUImageGaussianBlurFilter)(getFilters().get(1))).setBlurSize(fBlurSize);
        }

        public void setRangeReduction(float fRangeReduction) {
            this.mfRangeReduction = fRangeReduction;
            ((GPUImageLuminanceRangeFilter)(getFilters().get(2))).setRangeReduction(fRangeReduction);
        }
}
