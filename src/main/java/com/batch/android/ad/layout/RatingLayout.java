/*
 * Fills a rating-style ad screen from the content JSON: close and call-to-action buttons, icon, a
 * creative image, a title of at most two lines, an optional star rating and the message.
 * Orientation is read first because it sets both the container's ratio and the unit and size later
 * applied to the message text. createStarView maps a rating to one of this layout's five star
 * views.
 */
package com.batch.android.ad.layout;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.batch.android.AdActivity;
import com.batch.android.R;
import com.batch.android.ad.ActionAdContent;
import com.batch.android.ad.AdContent;
import com.batch.android.ad.AdLayout;
import com.batch.android.view.AutoResizeTextView;
import com.batch.android.view.FixedRatioRelativeLayout;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingLayout extends AdLayout {

    @Override
    public void populate(final AdActivity activity, AdContent content, String landingAction) {
        Button closeButton = (Button) activity.findViewById(R.id.layout2closeButton);
        setButtonAction(closeButton, createCloseAction(activity, content, landingAction), content);

        FixedRatioRelativeLayout adContainer = (FixedRatioRelativeLayout) activity.findViewById(R.id.layout2container);

        // 15 sp is the landscape size; portrait replaces it with a dimension resource in pixels.
        int fontSize = 15;
        int fontUnit = TypedValue.COMPLEX_UNIT_SP;
        // In portrait the text size comes from a resource in pixels, so the unit switches to PX
        // with it, and the container uses ratio 0.75 with HEIGHT as its fixed type. Landscape uses
        // 0.5 with WIDTH.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fontSize = activity.getResources().getDimensionPixelSize(R.dimen.ba_layout2webviewtextsize_port);
            fontUnit = TypedValue.COMPLEX_UNIT_PX;
            adContainer.setRatio(0.75);
            adContainer.setRatioType(FixedRatioRelativeLayout.FixedType.HEIGHT);
        } else {
            adContainer.setRatio(0.5);
            adContainer.setRatioType(FixedRatioRelativeLayout.FixedType.WIDTH);
        }

        JSONObject jsonContent = content.getJsonContent();
        try {
            // Create the icon
            ImageView iconImageView = (ImageView) activity.findViewById(R.id.layout2icon);
            loadImage(iconImageView, content, activity, jsonContent.getString("icon"));

            ImageView creativeImageView = (ImageView) activity.findViewById(R.id.layout2creativeimageview);
            loadImage(creativeImageView, content, activity, jsonContent.getString("creative1"));

            AutoResizeTextView titleTextView = (AutoResizeTextView) activity.findViewById(R.id.layout2apptitletext);
            titleTextView.setMaxLines(2);
            titleTextView.setText(jsonContent.getString("title"));

            // The rating is optional. A missing key or a JSON null skips it, because getDouble
            // would throw on either.
            if (jsonContent.has("rating") && !jsonContent.isNull("rating")) {
                double rating = jsonContent.getDouble("rating");
                displayRating(activity, rating);
            }

            TextView descriptionTextView = (TextView) activity.findViewById(R.id.layout2textview);
            // fontUnit and fontSize are always set as a pair above, so the number is read in its
            // matching unit.
            descriptionTextView.setTextSize(fontUnit, fontSize);
            descriptionTextView.setText(jsonContent.getString("message"));

            // Make the whole container clickable when the content allows it
            if (isContainerClickable(content)) {
                setContainerAction(adContainer, createCallToAction(activity, (ActionAdContent) content, landingAction), content);
            }

            Button messageButton = (Button) activity.findViewById(R.id.layout2calltoactionbutton);
            messageButton.setText(jsonContent.getString("callToAction").toUpperCase(Locale.US));
            // content must be an ActionAdContent here, because the cast is unconditional.
            setButtonAction(messageButton, createCallToAction(activity, (ActionAdContent) content, landingAction), content);
        } catch (JSONException e) {
            throw new RuntimeException("Error while reading content json", e);
        }
    }

    @Override
    protected ImageView createStarView(AdActivity adActivity, double rating) {
        // The cast truncates, so 4.8 picks layout2star4 and 5.9 picks layout2star5. Ratings below
        // 1, or 6 and above, fall through to null.
        switch ((int) rating) {
            case 1:
                return (ImageView) adActivity.findViewById(R.id.layout2star1);
            case 2:
                return (ImageView) adActivity.findViewById(R.id.layout2star2);
            case 3:
                return (ImageView) adActivity.findViewById(R.id.layout2star3);
            case 4:
                return (ImageView) adActivity.findViewById(R.id.layout2star4);
            case 5:
                return (ImageView) adActivity.findViewById(R.id.layout2star5);
        }

        return null;
    }
}
