/*
 * Supplies the pieces for a ViewPager carousel. CustomPagerAdapter inflates one page per
 * CarouselItem, fills in its text and buttons, and forwards accept and cancel clicks to a
 * CarouselListener with the item's id and bucket name. PageIndicatorListener reacts to a page
 * selection by giving the selected drawable to the view in pageViews whose tag equals the
 * position, and the unselected drawable to every other view. Clicks and page selections are first
 * reported to MetricsAspect through AspectJ join points.
 */
package com.ixvoza.android.features.home.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvoza.android.R;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.lib.seclibng.MetricsAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

public class CarouselManager {

    /**
     * These are the indicator views that onPageSelected walks. Each must carry an Integer tag
     * equal to the page position it marks, since the tag is cast to int; a missing or non-Integer
     * tag makes that cast throw.
     */
    ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Static and non-final, so changing either drawable affects every later onPageSelected call.
     */
    public static int selectedDrawable = R.drawable.carousel_circle_selected;
    public static int unselectedDrawable = R.drawable.carousel_circle_unselected;

    public CarouselManager() {
        // the created list is not kept
        new ArrayList<>();
    }

    /**
     * Has only getters; any field that was never assigned reads as null, or as 0 for id.
     */
    public static class CarouselItem {
        public String getAcceptText(){ return acceptText; }
        public String getBucketName(){ return bucketName; }
        public String getCancelText(){ return cancelText; }
        public int getId(){ return id; }
        public String getMainText(){
            return mainText;
        }

        private String mainText;
        private String acceptText;
        private String cancelText;
        private String bucketName;
        private int id;
    }

    public interface CarouselListener{
        void onAcceptClicked(int contractId);
        void onCancelClicked(int contractId, String bucketName);
    }

    /**
     * Builds one page per CarouselItem, from the items and context given to the constructor.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private ArrayList<CarouselItem> items;
        private Context context;
        private CarouselListener listener;

        public CustomPagerAdapter(Context context, ArrayList<CarouselItem> items, CarouselListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        /**
         * Builds the page at the given position: the view is tagged with that position, the main
         * and cancel texts come from the item, and the accept button becomes INVISIBLE, keeping
         * its space in the layout, when the item has no accept text.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because the view is added to the container explicitly
            // further down.
            View view = layoutInflater.inflate(R.layout.vf_carousel, null);
            view.setTag(position);

            TextView mainTxt = (TextView)view.findViewById(R.id.mainTxt);
            mainTxt.setText(items.get(position).getMainText());
            Button acceptBtn = (Button)view.findViewById(R.id.acceptBtn);

            if(items.get(position).getAcceptText() != null)
                acceptBtn.setText(items.get(position).getAcceptText());
            else
                acceptBtn.setVisibility(View.INVISIBLE);
            Button cancelBtn = (Button)view.findViewById(R.id.cancelBtn);
            cancelBtn.setText(items.get(position).getCancelText());

            // The static part describes this onClick method. Each click builds a runtime join
            // point from it and the clicked view, and reports it to MetricsAspect before the
            // callback runs.
            acceptBtn.setOnClickListener(new View.OnClickListener() {
                // metrics join point for this listener's onClick
                private final JoinPoint.StaticPart joinPoint = initJoinPoint();

                private JoinPoint.StaticPart initJoinPoint() {
                    Factory factory = new Factory("CarouselManager.java", getClass());
                    return factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick",
                            "com.ixvoza.android.features.home.carousel.CarouselManager$CustomPagerAdapter$1",
                            "android.view.View", "v", "", "void"), 161);
                }

                @Override
                public void onClick(View v) {
                    JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
                    MetricsAspect.aspectOf().trackClick(clickJoinPoint);
                    // A null listener is allowed: the click is still tracked, but no callback
                    // runs. The item is looked up by the captured position at click time.
                    if(listener!=null)
                        listener.onAcceptClicked(items.get(position).getId());
                }
            });

            Utils.logPair("---NOTIF - Bucket name: ", items.get(position).getBucketName());
            // Tracks the click the same way as the accept listener, then passes the item's id and
            // bucket name to onCancelClicked.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                // metrics join point for this listener's onClick
                private final JoinPoint.StaticPart joinPoint = initJoinPoint();

                private JoinPoint.StaticPart initJoinPoint() {
                    Factory factory = new Factory("CarouselManager.java", getClass());
                    return factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick",
                            "com.ixvoza.android.features.home.carousel.CarouselManager$CustomPagerAdapter$2",
                            "android.view.View", "v", "", "void"), 172);
                }

                @Override
                public void onClick(View v) {
                    JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
                    MetricsAspect.aspectOf().trackClick(clickJoinPoint);
                    if(listener!=null)
                        listener.onCancelClicked(items.get(position).getId(),items.get(position).getBucketName());
                }
            });

            // Returning the page view itself as the key is what lets isViewFromObject compare by
            // identity and lets destroyItem remove it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The count follows the list size whenever the pager asks, so a change to the list needs
         * the adapter to be notified.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Its static join point is built once when the class loads and is shared by all instances.
     */
    static class PageIndicatorListener implements ViewPager.OnPageChangeListener {
        private static JoinPoint.StaticPart joinPoint;
        /**
         * This must point at the CarouselManager whose pageViews should change before any page is
         * selected, since onPageSelected dereferences it without a null check.
         */
        CarouselManager carousel;
        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("CarouselManager.java", PageIndicatorListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPageSelected", "com.ixvoza.android.features.home.carousel.CarouselManager$PageIndicatorListener", "int", "position", "", "void"), 57);
        }

        /**
         * Scroll-state and scroll-offset events are ignored; only a final selection updates the
         * indicators.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            JoinPoint pageJoinPoint = Factory.makeJP(joinPoint, this, this, Conversions.intObject(position));
            MetricsAspect.aspectOf().trackPageSelected(pageJoinPoint);

            // For example, with three views tagged 0, 1 and 2 and position 1, the middle view gets
            // selectedDrawable and the other two get unselectedDrawable. If no tag matches, every
            // view is shown as unselected.
            for (int i = 0; i <= carousel.pageViews.size()-1; i++){
                if((int)carousel.pageViews.get(i).getTag() == position)
                    carousel.pageViews.get(i).setBackgroundResource(CarouselManager.selectedDrawable);
                else
                    carousel.pageViews.get(i).setBackgroundResource(CarouselManager.unselectedDrawable);
            }
        }
    }
}
