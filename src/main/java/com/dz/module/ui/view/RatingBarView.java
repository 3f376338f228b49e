/*
 * Shows a horizontal row of star images that also works as a rating input. The constructor reads
 * the styled attributes, builds one ImageView per star and gives each a click handler. The handler
 * turns the clicked child's index into a rating, repaints the row through setStar and reports the
 * value to the registered listener. setStar paints children by position, so it needs one child per
 * star, as the constructor and setStarCount build them. The drawable, size and padding setters
 * only store values, which show up on the next repaint or on stars rebuilt by setStarCount.
 */
package com.dz.module.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melroro.R;
import com.dz.module.ui.widget.DzLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

public class RatingBarView extends DzLinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }//接口

    /**
     * All stars share this counter in half-star mode. Its parity picks the next rating: odd gives
     * a half step and even a whole one. It starts at 1, so the first click lands on a half.
     */
    private int clickCount = 1;//星星点击次数
    private boolean isEmpty = true;//未选择时显示空星图片
    private Drawable starHalfDrawable;//半星图片
    private Drawable starEmptyDrawable; //空星图片
    private Drawable starFillDrawable; //实心星星图片
    private float starImageSize; //每个图片大小
    private float starImageWidth;// 每个图片宽
    private float starImageHeight;// 每个图片高
    private float starImagePadding; //每个图片间隔大小
    private int starCount; //星星总数
    private boolean halfstart;//是否为半星显示状态  true 半星显示 false 整星显示
    private boolean mClickable;  //是否可以点击   true 可点击 false 不可点击

    private OnRatingChangeListener onRatingChangeListener;//单击监听接口
    /**
     * A star's click handler; it rates by the clicked child's index, so setStarCount gives it to
     * the stars it builds.
     */
    private View.OnClickListener starClickListener;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentRatingBarView);//生成数组

        starHalfDrawable = typedArray.getDrawable(R.styleable.CommentRatingBarView_starHalf);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.CommentRatingBarView_starEmpty);
        starFillDrawable = typedArray.getDrawable(R.styleable.CommentRatingBarView_starFill);
        // getDimension returns pixels, so these fallback values are raw pixels, not dp.
        starImageSize = typedArray.getDimension(R.styleable.CommentRatingBarView_starImageSize, 120);
        starImageWidth = typedArray.getDimension(R.styleable.CommentRatingBarView_starImageWidth, 60);
        starImageHeight = typedArray.getDimension(R.styleable.CommentRatingBarView_starImageHeight, 120);
        starImagePadding = typedArray.getDimension(R.styleable.CommentRatingBarView_starImagePadding, 15);
        starCount = typedArray.getInteger(R.styleable.CommentRatingBarView_starCount, 5);
        mClickable = typedArray.getBoolean(R.styleable.CommentRatingBarView_clickable, true);
        halfstart = typedArray.getBoolean(R.styleable.CommentRatingBarView_halfstart, false);
        typedArray.recycle();
        ImageView imageView;
        // Stars are built here and again by setStarCount; the size and padding setters alone do
        // not rebuild or resize these children.
        for (int i = 0; i < starCount; i++) {
            // Only the last star has no right gap, so the row ends flush with the final image.
            if (i != starCount - 1) {
                imageView = getStarImageView(context, isEmpty, true);//true 代表除最后一个外都带右侧间距
            } else {
                imageView = getStarImageView(context, isEmpty, false);
            }
            imageView.setOnClickListener(starClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // When clicking is off, the rating stays as it is, but the click is still
                    // tracked below.
                    if (mClickable) {
                        if (halfstart) {//半星设置
                            // Example: with clickCount 1, clicking the third star (index 2) gives
                            // 2.5. The next click, on any star, sees clickCount 2 and gives a
                            // whole value, so clicking the first star then yields 1.
                            if (clickCount % 2 == 0) {
                                setStar(indexOfChild(v) + 1);
                            } else {
                                setStar(indexOfChild(v) + 0.5f);
                            }
                            if (onRatingChangeListener != null) {
                                if (clickCount % 2 == 0) {
                                    onRatingChangeListener.onRatingChange(indexOfChild(v) + 1);
                                } else {
                                    onRatingChangeListener.onRatingChange(indexOfChild(v) + 0.5f);
                                }
                            }
                            // Neither halfStar nor setStar resets this, so the parity carries over
                            // across mode switches and programmatic ratings.
                            clickCount++;
                        } else {//整星设置
                            setStar(indexOfChild(v) + 1);
                            if (onRatingChangeListener != null) {
                                onRatingChangeListener.onRatingChange(indexOfChild(v) + 1);
                            }
                        }
                    }
                    // Runs for every click, clickable or not, so the analytics SDK records it
                    // either way.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            addView(imageView);
        }
    }

    //得到星星对应的ImageView 布局
    private ImageView getStarImageView(Context context, boolean isEmpty, boolean hasPadding) {

        ImageView imageView = new ImageView(context);
        if (hasPadding) {
            // The slot is the image width plus the gap, and the right padding takes the gap back
            // off, so the drawable keeps starImageWidth. With the defaults, 60 + 15 gives a 75 px
            // slot with 60 px for the image.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starImageWidth + starImagePadding), Math.round(starImageHeight)));
            imageView.setPadding(0, 0, Math.round(starImagePadding), 0);
        } else {
            imageView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starImageWidth), Math.round(starImageHeight)));
        }
        if (isEmpty) {
            imageView.setImageDrawable(starEmptyDrawable);
        } else {
            imageView.setImageDrawable(starFillDrawable);
        }
        return imageView;
    }

    public void halfStar(boolean half) { //是否为半星显示状态  true 半星显示 false 整星显示
        // Switching modes leaves clickCount unchanged, so the first half-mode click after a switch
        // may give a whole value.
        this.halfstart = half;
    }

    /**
     * getStarImageView reads this, so it sets the gap of stars that setStarCount builds
     * afterwards.
     */
    public void setImagePadding(float starImagePadding) {
        this.starImagePadding = starImagePadding;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStar(float starNumber) {
        float temp;
        // The rating is clamped to 0..5 whatever starCount is. The integer part is then capped at
        // starCount below.
        if (starNumber > 5) {
            starNumber = 5;
        }
        if (starNumber < 0) {
            starNumber = 0;
        }
        temp = starNumber;
        int integer = (int) temp;//转化为整型
        // Building BigDecimals from the string forms makes the subtraction exact, so 2.7 gives
        // 0.7. Only whether the fraction is above zero matters, so 2.2 and 2.7 both draw a half
        // star.
        float decimal = new BigDecimal(Float.toString(starNumber)).subtract(new BigDecimal(Integer.toString(integer))).floatValue();//小数部分
        float ratingStar = integer > starCount ? starCount : integer;
        ratingStar = ratingStar < 0 ? 0 : ratingStar;
        for (int i = 0; i < ratingStar; i++) {
            ((ImageView) getChildAt(i))
                    .setImageDrawable(starFillDrawable);
        }
        // Example with five stars and setStar(3.5): children 0 to 2 get the fill, child 3 gets the
        // half star, and the loop empties only child 4. With 3.0, the else branch empties children
        // 3 and 4. When the integer part reaches starCount, no child is left for a half star, so
        // the else branch runs and empties nothing.
        if (decimal > 0 && integer < starCount) {
            ((ImageView) getChildAt(integer))//加半个星星
                    .setImageDrawable(starHalfDrawable);
            for (int i = starCount - 1; i >= ratingStar + 1; i--) {//减去空的
                ((ImageView) getChildAt(i))
                        .setImageDrawable(starEmptyDrawable);
            }
        } else {
            for (int i = starCount - 1; i >= ratingStar; i--) {//减去空的
                ((ImageView) getChildAt(i))
                        .setImageDrawable(starEmptyDrawable);
            }
        }
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
        // The stars are built anew for the count, each but the last with its gap, so setStar
        // finds one child per star.
        removeAllViews();
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = getStarImageView(getContext(), isEmpty, i != starCount - 1);
            // The handler works from the clicked view's index, so one instance serves every new
            // star.
            imageView.setOnClickListener(starClickListener);
            addView(imageView);
        }
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        // Stars already painted keep their old image until setStar or a click repaints them.
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarImageHeight(float starImageHeight) {
        // Only stars that setStarCount builds after this call get the new height.
        this.starImageHeight = starImageHeight;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setStarImageWidth(float starImageWidth) {
        this.starImageWidth = starImageWidth;
    }

    public void setmClickable(boolean clickable) {
        this.mClickable = clickable;
    }


}
