package com.ixvoza.android.features.home.carousel;

import androidx.viewpager.widget.ViewPager;

import com.ixvoza.lib.seclibng.MetricsAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Records page selections for metrics and switches the indicator backgrounds. carousel must be set
 * before the first page is selected.
 */
class CarouselManager$1 implements ViewPager.OnPageChangeListener {
    private static JoinPoint.StaticPart joinPoint;
    CarouselManager carousel;
    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("CarouselManager.java", CarouselManager$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPageSelected", "com.ixvoza.android.features.home.carousel.CarouselManager$1", "int", "position", "", "void"), 57);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is boxed to pass as the join point argument.
        JoinPoint pageJoinPoint = Factory.makeJP(joinPoint, this, this, Conversions.intObject(position));
        MetricsAspect.aspectOf().trackPageSelected(pageJoinPoint);

        // Only views whose tag equals position get the selected drawable; the rest get the
        // unselected one. Every tag must be an Integer, because unboxing a missing tag throws
        // NullPointerException.
        for (int i = 0; i <= carousel.pageViews.size()-1; i++){
            if((int)carousel.pageViews.get(i).getTag() == position)
                carousel.pageViews.get(i).setBackgroundResource(CarouselManager.selectedDrawable);
            else
                carousel.pageViews.get(i).setBackgroundResource(CarouselManager.unselectedDrawable);
        }
    }
}
