/*
 * Computes the width and height a video surface should take, from the parent's measure specs, the
 * stored video size, the rotation and an aspect-ratio mode. The setters only store state, and
 * measure reads all of it on each call, so they must be called before measuring. measure returns a
 * new two-element array of width then height.
 */
package video.render;

import android.view.View;

public class AspectRatioMeasurer {

    public int videoWidth;
    public int videoHeight;
    public int rotation;
    /**
     * Selects the branch in measure: 1 is 16:9, 2 is 4:3, 3 fills, 4 keeps the video size, 5 crops
     * to the center, and any other value fits the video inside the specs.
     */
    public int aspectRatioType;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = widthMeasureSpec;
        int maxHeight = heightMeasureSpec;
        // For 90 or 270 degrees the specs are swapped, so the size is computed in the video's
        // unrotated frame.
        if (rotation == 90 || rotation == 270) {
            int tempMaxSize = maxWidth;
            maxWidth = maxHeight;
            maxHeight = tempMaxSize;
        }
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the video size for
        // UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, maxWidth);
        int height = View.getDefaultSize(videoHeight, maxHeight);
        int sarNum;
        int sarDen;
        switch (aspectRatioType) {
            // 16:9
            case 1:
                sarNum = 16;
                sarDen = 9;
                // Division happens before multiplication: width 1080 and height 1920 give
                // 1080/16*9 = 603, so height becomes 603; height 500 instead gives width 500/9*16
                // = 880.
                if (height > width / sarNum * sarDen) {
                    height = width / sarNum * sarDen;
                } else {
                    width = height / sarDen * sarNum;
                }
                break;
            // 4:3
            case 2:
                sarNum = 4;
                sarDen = 3;
                if (height > width / sarNum * sarDen) {
                    height = width / sarNum * sarDen;
                } else {
                    width = height / sarDen * sarNum;
                }
                break;
            // fill the given measure specs
            case 3:
                width = maxWidth;
                height = maxHeight;
                break;
            // original video size
            case 4:
                width = videoWidth;
                height = videoHeight;
                break;
            // center crop
            case 5:
                if (videoWidth > 0 && videoHeight > 0) {
                    // Ratios are compared by cross-multiplication: a 1920x1080 video in a
                    // 1080x1920 view has 1920*1920 > 1080*1080, so width becomes 3413 and the
                    // overflow is cropped. The guard avoids dividing by zero before the size is
                    // known.
                    if (videoWidth * height > width * videoHeight) {
                        width = height * videoWidth / videoHeight;
                    } else {
                        height = width * videoHeight / videoWidth;
                    }
                }
                break;
            default:
                if (videoWidth > 0 && videoHeight > 0) {
                    int widthSpecMode = View.MeasureSpec.getMode(maxWidth);
                    int widthSpecSize = View.MeasureSpec.getSize(maxWidth);
                    int heightSpecMode = View.MeasureSpec.getMode(maxHeight);
                    int heightSpecSize = View.MeasureSpec.getSize(maxHeight);
                    // With both sides exact, the wider side shrinks to the video ratio: a
                    // 1920x1080 video in 1080x1920 gives height 1080*1080/1920 = 607.
                    if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                        width = widthSpecSize;
                        height = heightSpecSize;

                        if (videoWidth * height < width * videoHeight) {
                            width = height * videoWidth / videoHeight;
                        } else if (videoWidth * height > width * videoHeight) {
                            height = width * videoHeight / videoWidth;
                        }
                    } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                        width = widthSpecSize;
                        height = width * videoHeight / videoWidth;
                        // An AT_MOST cap on height can cut the derived height, and the ratio is
                        // then not kept.
                        if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                            height = heightSpecSize;
                        }
                    } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                        height = heightSpecSize;
                        width = height * videoWidth / videoHeight;
                        if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                            width = widthSpecSize;
                        }
                    } else {
                        // With neither side exact, the video size is used and scaled down to fit
                        // an AT_MOST height first, then an AT_MOST width.
                        width = videoWidth;
                        height = videoHeight;

                        if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                            height = heightSpecSize;
                            width = height * videoWidth / videoHeight;
                        }

                        if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                            width = widthSpecSize;
                            height = width * videoHeight / videoWidth;
                        }
                    }
                }
                break;
        }
        return new int[]{width, height};
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setAspectRatioType(int aspectRatioType) {
        this.aspectRatioType = aspectRatioType;
    }
}
