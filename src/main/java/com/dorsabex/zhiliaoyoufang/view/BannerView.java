/*
 * Builds its children in code: a ViewPager that fills the frame and a horizontal row of dots
 * pinned to the bottom centre. Both setImagesUrl and setImagesRes end in setImages, which cancels
 * any pending roll, replaces images, installs a new adapter, rebuilds the dots and then restarts
 * the timer. rollRunnable, startRoll and the attach and detach callbacks share one posted
 * callback. Each path removes that callback before posting it again, so at most one is queued.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片分页显示，底部圆点指示当前页。setImagesUrl / setImagesRes 设置图片；autoRoll 为 true 且多于一张时，
 * 每 ROLL_INTERVAL 毫秒翻到下一张，最后一张之后回到第一张。首页（bv_banner）直接使用，
 * NewFeaturesBannerView、DrugGuideGifView 继承它。
 */
public class BannerView extends FrameLayout {
    /**
     * Milliseconds between automatic page turns, and also the delay before the first turn after
     * startRoll.
     */
    private static final int ROLL_INTERVAL = 3000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Holds either String URLs or Integer resource ids; loadImage tells them apart by type.
     */
    private final List<Object> images = new ArrayList<>();
    private boolean autoRoll;

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last page back to the first: with 3 images, item 2 goes to (2 +
            // 1) % 3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
            // The runnable reposts itself, so rolling continues until removeCallbacks cancels it.
            postDelayed(this, ROLL_INTERVAL);
        }
    };

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        // The pager is added first, so the indicator row, added after it, draws on top of the
        // images.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = Util.dp2px(context, 10);
        addView(indicatorLayout, indicatorParams);

        // The dot highlight follows every page change, whether it comes from a swipe or from the
        // automatic roll.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 网络图片
     */
    public void setImagesUrl(List<String> urls, boolean autoRoll) {
        setImages(new ArrayList<Object>(urls), autoRoll);
    }

    /**
     * 本地图片资源
     */
    public void setImagesRes(int[] resIds, boolean autoRoll) {
        List<Object> list = new ArrayList<>();
        for (int resId : resIds) {
            list.add(resId);
        }
        setImages(list, autoRoll);
    }

    private void setImages(List<Object> list, boolean autoRoll) {
        // Cancels a roll that was queued for the old list, so it cannot run against the new one.
        removeCallbacks(rollRunnable);
        images.clear();
        images.addAll(list);
        this.autoRoll = autoRoll;
        viewPager.setAdapter(new BannerAdapter());

        indicatorLayout.removeAllViews();
        // A single image gets no dots, and updateIndicator then finds no children and does
        // nothing.
        if (images.size() > 1) {
            int size = Util.dp2px(getContext(), 6);
            int margin = Util.dp2px(getContext(), 3);
            for (int i = 0; i < images.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
                dotParams.leftMargin = margin;
                dotParams.rightMargin = margin;
                indicatorLayout.addView(dot, dotParams);
            }
        }
        // Highlights the first dot to match the first page.
        updateIndicator(0);
        startRoll();
    }

    private void updateIndicator(int position) {
        // Only the dot at position gets the selected drawable; every other dot is reset, which
        // clears the previous highlight.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(i == position
                    ? R.drawable.guide_circle_selected : R.drawable.guide_circle_unselected);
        }
    }

    private void startRoll() {
        // The roll is skipped for zero or one image, which also keeps the modulo in rollRunnable
        // from dividing by zero.
        if (autoRoll && images.size() > 1) {
            postDelayed(rollRunnable, ROLL_INTERVAL);
        }
    }

    /**
     * 加载图片所用的请求；子类可改为按 GIF 加载。
     */
    protected RequestBuilder<? extends Drawable> imageRequest() {
        return Glide.with(getContext()).asDrawable();
    }

    private void loadImage(ImageView imageView, Object image) {
        // setImagesRes boxes resource ids as Integer; anything else is cast to String, so images
        // may hold only those two types.
        if (image instanceof Integer) {
            imageRequest().load((Integer) image).into(imageView);
        } else {
            imageRequest().load((String) image).into(imageView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the callback first keeps a re-attach from queuing a second runnable next to one
        // that is still pending.
        removeCallbacks(rollRunnable);
        startRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the roll while the view is detached, so the callback does not keep reposting
        // itself.
        removeCallbacks(rollRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(imageView, images.get(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the ImageView that instantiateItem added, so it is removed
            // directly.
            container.removeView((View) object);
        }
    }
}
