/*
 * Fills an ad screen from the content JSON: close and call-to-action buttons, icon, an upper-cased
 * subtitle, title, message and up to five screenshots in a pager. All screenshot views go into one
 * list first. That list is then shared by the pager adapter, the page-change listener and a margin
 * task run later through post, so it must be complete before the pager is configured. The pager
 * container is kept in a field so that release can remove its listener. Every JSON key other than
 * the screenshot ones is required.
 */
package com.batch.android.ad.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.batch.android.AdActivity;
import com.batch.android.R;
import com.batch.android.ad.ActionAdContent;
import com.batch.android.ad.AdContent;
import com.batch.android.ad.AdLayout;
import com.batch.android.view.PagerContainer;
import com.batch.android.view.VerticalViewPager;
import com.batch.android.view.ViewPagerInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotLayout extends AdLayout {
    /**
     * Assigned in populate and read in release. It remains null when populate fails before the
     * pager step.
     */
    private PagerContainer pagerContainer;

    @Override
    public void populate(AdActivity activity, AdContent content, String landingAction) throws RuntimeException {
        Button closeButton = (Button) activity.findViewById(R.id.layout1closeButton);
        setButtonAction(closeButton, createCloseAction(activity, content, landingAction), content);

        List<ImageView> screenshotList = new ArrayList<>();
        JSONObject jsonContent = content.getJsonContent();
        try {
            // The five keys are tested one by one, so absent ones are simply skipped. With
            // screenshot2 and screenshot5 only, the list holds two views in that order.
            for (int i = 1; i <= 5; i++) { // We have a maximum of 5 screenshot per ad
                String screenshotKey = "screenshot" + i;
                if (jsonContent.has(screenshotKey)) {
                    screenshotList.add(createScreenshotView(content, activity, jsonContent.getString(screenshotKey)));
                }
            }

            // Create the icon
            ImageView iconImageView = (ImageView) activity.findViewById(R.id.layout1icon);
            loadImage(iconImageView, content, activity, jsonContent.getString("icon"));

            ((TextView) activity.findViewById(R.id.ba_layout1appcategorytext)).setText(jsonContent.getString("subtitle").toUpperCase(Locale.US));
            ((TextView) activity.findViewById(R.id.layout1apptitletext)).setText(jsonContent.getString("title"));

            // A message over 50 characters drops the size from 18 to 16 sp. For example, 51
            // characters give 16 and exactly 50 keep 18.
            String description = jsonContent.getString("message");
            int readabilityFontSize = 18;
            if (description.length() > 50) {
                readabilityFontSize = 16;
            }
            TextView descriptionTextView = (TextView) activity.findViewById(R.id.layout1textview);
            descriptionTextView.setTextSize(readabilityFontSize);
            descriptionTextView.setText(description);

            // Make the whole container clickable when the content allows it
            if (isContainerClickable(content)) {
                // content must be an ActionAdContent, as the button below casts it without a
                // check.
                setContainerAction((ViewGroup) activity.findViewById(R.id.layout1container), createCallToAction(activity, (ActionAdContent) content, landingAction), content);
            }

            Button messageButton = (Button) activity.findViewById(R.id.layout1calltoactionbutton);
            // Locale.US keeps upper-casing identical whatever the device locale is.
            messageButton.setText(jsonContent.getString("callToAction").toUpperCase(Locale.US));
            setButtonAction(messageButton, createCallToAction(activity, (ActionAdContent) content, landingAction), content);

        } catch (JSONException e) {
            // Any missing required key stops populate here, before pagerContainer is assigned.
            throw new RuntimeException("Error while reading content json", e);
        }

        this.pagerContainer = (PagerContainer) activity.findViewById(R.id.layout1ScreenshotPager);
        final ViewPagerInterface viewPager = pagerContainer.getViewPager();
        // Pages are never destroyed, so the limit is set to keep all of them alive offscreen.
        viewPager.setOffscreenPageLimit(screenshotList.size());

        // Set the custom adapter
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem hands back the view itself, so reference equality identifies it.
                return view == object;
            }

            @Override
            public int getCount() {
                return screenshotList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup view, int position) {
                // The view is not added to the container here, because the loop below adds every
                // view to the pager directly.
                return screenshotList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // No need for destroy item
            }
        });

        // helper to show the current screenshot
        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onPageSelected(int position) {
                // Pre-Honeycomb uses the int alpha of ImageView. 153 out of 255 equals the 0.6
                // used above, so unselected screenshots are dimmed equally on both paths.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    for (int i = 0; i < screenshotList.size(); i++) {
                        ImageView selectedImage = screenshotList.get(i);
                        if (position == i) {
                            selectedImage.setAlpha(1.0f);
                        } else {
                            selectedImage.setAlpha(0.6f);
                        }
                    }
                } else {
                    for (int i = 0; i < screenshotList.size(); i++) {
                        ImageView selectedImage = screenshotList.get(i);
                        if (position == i) {
                            selectedImage.setAlpha(255);
                        } else {
                            selectedImage.setAlpha(153);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Nothing
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Nothing
            }
        };

        // Init the view pager
        pagerContainer.setOnPageChangeListener(pageChangeListener);
        for (ImageView imageView : screenshotList) {
            viewPager.addView(imageView);
        }

        int initialItem;
        // From three screenshots up, index 1 starts current so a page sits on each side of it.
        // Otherwise index 0 stays current and setCurrentItem is not called.
        if (screenshotList.size() >= 3) {
            initialItem = 1;
            viewPager.setCurrentItem(initialItem, false);
        } else {
            initialItem = 0;
        }

        // Invoked directly so the initial alphas match initialItem even when setCurrentItem was
        // skipped.
        pageChangeListener.onPageSelected(initialItem);

        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // When the view pager is displayed, compute the page margin from the displayed image bounds.

                boolean isVertical = viewPager instanceof VerticalViewPager;

                // With no screenshot there is no page to measure and the margin stays as it is.
                ImageView firstPage = (ImageView) viewPager.getChildAt(0);
                if (firstPage == null) {
                    return;
                }
                Rect r = getImageBounds(firstPage);
                int imageSize;
                if (isVertical) {
                    imageSize = r.height();

                } else {
                    imageSize = r.width();
                }

                int viewSize;
                if (isVertical) {
                    viewSize = firstPage.getHeight();
                } else {
                    viewSize = firstPage.getWidth();
                }

                // diff is the unused space around the image inside its page along the scroll axis.
                // Example: margin 12, page height 400 and image height 340 give diff 60 and a page
                // margin of 24-60 = -36, so the pages overlap by 36 pixels.
                int diff = viewSize - imageSize;

                int margin = activity.getResources().getDimensionPixelSize(R.dimen.ba_view_pager_margin);
                viewPager.setPageMargin(margin * 2 - diff);
            }
        });
    }

    @Override
    public void release(AdActivity activity, AdContent content, String landingAction) {
        super.release(activity, content, landingAction);

        if (pagerContainer != null) {
            // Null if populate never got to the pager. Detaching the listener releases its
            // reference to the screenshot list.
            pagerContainer.setOnPageChangeListener(null);
        }
    }

    /**
     * Creates a new ImageView per screenshot, kept only in the list, and leaves the loading to the
     * inherited loadImage.
     */
    private ImageView createScreenshotView(AdContent content, Activity activity, String screenshotUrl) {
        ImageView screenshotImageView = new ImageView(activity);
        loadImage(screenshotImageView, content, activity, screenshotUrl);
        return screenshotImageView;
    }

    @Override
    protected ImageView createStarView(AdActivity adActivity, double rating) {
        // No star view is provided by this layout, whatever the rating.
        return null;
    }
}
