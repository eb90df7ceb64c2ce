/*
 * Builds an ad screen around a WebView: icon, title, an optional background creative faded by a
 * gradient, an optional rating and a large upper-cased punchline rendered as HTML. The WebView is
 * given its touch handling, text zoom and fade-in before it is added to its container and its HTML
 * is loaded. applyGradient, animateFadeIn and applyTextZoom each serve one of those steps of
 * populate. A missing required key becomes a RuntimeException.
 */
package com.batch.android.ad.layout;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.batch.android.AdActivity;
import com.batch.android.R;
import com.batch.android.ad.ActionAdContent;
import com.batch.android.ad.AdContent;
import com.batch.android.ad.AdImageCache;
import com.batch.android.ad.AdLayout;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewLayout extends AdLayout {
    /**
     * Used twice: it is passed to loadRoundedImage for the icon, and it is the character count
     * above which the punchline font drops from 60px to 40px.
     */
    private static final int lengthLimit = 20;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void populate(final AdActivity activity, AdContent content, String landingAction) throws RuntimeException {

        Button closeButton = (Button) activity.findViewById(R.id.layout3closeButton);
        setButtonAction(closeButton, createCloseAction(activity, content, landingAction), content);

        JSONObject jsonContent = content.getJsonContent();
        try {
            // Create the icon
            ImageView iconImageView = (ImageView) activity.findViewById(R.id.layout3icon);
            loadRoundedImage(iconImageView, content, activity, jsonContent.getString("icon"), lengthLimit);

            ((TextView) activity.findViewById(R.id.layout3apptitletext)).setText(jsonContent.getString("title"));

            boolean isLandscape = false;


            // creative2 is optional. A missing key or a JSON null leaves the background view
            // unchanged.
            if (jsonContent.has("creative2") && !jsonContent.isNull("creative2")) {
                ImageView menuBackgroundImageView = (ImageView) activity.findViewById(R.id.layout3creativeportraitbackground);

                // The portrait view is looked up first. When it is absent the landscape one is
                // used and isLandscape is set, which picks the gradient direction below.
                if (menuBackgroundImageView == null) {
                    menuBackgroundImageView = (ImageView) activity.findViewById(R.id.layout3creativelandscapebackground);
                    isLandscape = true;
                }

                if (menuBackgroundImageView != null) {
                    Bitmap bitmap = AdImageCache.getBitmap(activity.getApplicationContext(), jsonContent.getString("creative2"), content);
                    if (bitmap != null) {
                        applyBitmap(menuBackgroundImageView, applyGradient(bitmap, isLandscape));
                        // applyGradient draws into a new bitmap, so the source is not needed once
                        // the result is applied.
                        bitmap.recycle();
                    }
                }
            }

            if (jsonContent.has("rating") && !jsonContent.isNull("rating")) {
                double rating = jsonContent.getDouble("rating");
                displayRating(activity, rating);
            }

            String description;
            // punchline wins when it is present. Otherwise subtitle is required, and getString
            // throws if it is missing.
            if (jsonContent.has("punchline")) {
                description = jsonContent.getString("punchline");
            } else {
                description = jsonContent.getString("subtitle");
            }

            description = description.toUpperCase(Locale.US);

            int fontSize = 60;
            // The length is measured after upper-casing. A 21-character text gets 40px and a
            // 20-character one keeps 60px.
            if (description.length() > lengthLimit) {
                fontSize = 40;
            }

            FrameLayout adContainer = (FrameLayout) activity.findViewById(R.id.layout3webviewcontainer);
            WebView adWebView = createWebView(activity);

            // Returning true consumes every touch before the WebView handles it, so its text
            // cannot be scrolled or selected.
            adWebView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            adWebView.getSettings().setJavaScriptEnabled(true);
            adWebView.setFocusable(false);
            adWebView.setEnabled(false);
            // Text zoom and the fade-in are set before the view is added and loaded, so it first
            // appears at 0.1 alpha.
            applyTextZoom(adWebView);
            animateFadeIn(adWebView);
            adContainer.addView(adWebView);
            // The nested table, row and cell divs centre the text both vertically and horizontally
            // over the full page, and the font is loaded from the app's raw resources. htmlEncode
            // makes characters such as < or & in the text show literally instead of being read as
            // markup.
            adWebView.loadDataWithBaseURL("", "<!DOCTYPE html>"
                    + "<html style=\"height:100%;width:100%;padding:0;margin:0;\">"
                    + "<head>"
                    + " <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> <meta charset=\"utf-8\">"
                    + "<style>@font-face{font-family:komika;src:url(\"file:///android_res/raw/ba_komika_font.ttf\") format(\"truetype\");}</style>"
                    + "</head>"
                    + "<body style=\"height:100%;width:100%;padding:0;margin:0;\">"
                    + "<div style=\"display:table;table-layout: fixed;height:100%;width:100%;padding:0;margin:0;\">" + "<div style=\"display:table-row;height:100%;width:100%;padding:0;margin:0;\">"
                    + "<div style=\"word-wrap:break-word;overflow-wrap:break-word;display:table-cell;height:100%;width:100%;"
                    + "-webkit-font-smoothing:antialiased;-webkit-backface-visibility:hidden;backface-visibility:hidden;"
                    + "text-shadow: 0px 0px 20px black;"
                    + "vertical-align:middle;text-align:center;color:white;background:transparent;font-family:komika;"
                    + "font-size:"
                    + fontSize
                    + "px;margin:0;padding:0px 10px 0px 10px;-webkit-touch-callout:none;-webkit-user-select:none;\">"
                    + TextUtils.htmlEncode(description)
                    + "</div>"
                    + "</div>"
                    + "</div>"
                    + "</div>"
                    + "</body>"
                    + "</html>", "text/html", "utf-8", null);
            // A transparent background lets the views behind the WebView show around the text.
            adWebView.setBackgroundColor(Color.TRANSPARENT);

            // Make the whole container clickable when the content allows it
            if (isContainerClickable(content)) {
                setContainerAction((ViewGroup) activity.findViewById(R.id.layout3container), createCallToAction(activity, (ActionAdContent) content, landingAction),content);
                setupClickableWebView(adWebView);
            }

            Button messageButton = (Button) activity.findViewById(R.id.layout3calltoactionbutton);
            messageButton.setText(jsonContent.getString("callToAction").toUpperCase(Locale.US));
            // content must be an ActionAdContent here, because the cast is unconditional.
            setButtonAction(messageButton, createCallToAction(activity, (ActionAdContent) content, landingAction), content);
        } catch (JSONException e) {
            throw new RuntimeException("Error while reading content json", e);
        }

    }

    @Override
    public void release(AdActivity activity, AdContent content, String landingAction) {
        // Only the base-class release runs, since this layout keeps no field of its own to clear.
        super.release(activity, content, landingAction);
    }

    @Override
    protected ImageView createStarView(AdActivity adActivity, double rating) {
        // The cast truncates, so 2.5 picks layout3star2. Anything below 1, or 6 and above, returns
        // null.
        switch ((int) rating) {
            case 1:
                return (ImageView) adActivity.findViewById(R.id.layout3star1);
            case 2:
                return (ImageView) adActivity.findViewById(R.id.layout3star2);
            case 3:
                return (ImageView) adActivity.findViewById(R.id.layout3star3);
            case 4:
                return (ImageView) adActivity.findViewById(R.id.layout3star4);
            case 5:
                return (ImageView) adActivity.findViewById(R.id.layout3star5);
        }

        return null;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the source's size and leaves source unchanged. The
     * gradient runs from full to zero alpha across the first two thirds of the width in landscape,
     * or of the height in portrait. DST_IN keeps the bitmap's pixels scaled by the gradient's
     * alpha, so the image is fully visible at the left or top edge and fades out, and CLAMP keeps
     * it transparent past two thirds. Example: a width of 300 gives 300/3*2 = 200, while 100 gives
     * 33*2 = 66 because of integer division.
     */
    protected Bitmap applyGradient(final Bitmap source, boolean isLandscape) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        LinearGradient linGrad;
        if (isLandscape) {
            linGrad = new LinearGradient(0, 0, source.getWidth() / 3 * 2, 0, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
        } else {
            linGrad = new LinearGradient(0, 0, 0, source.getHeight() / 3 * 2, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
        }

        ComposeShader composeShader = new ComposeShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP), linGrad, PorterDuff.Mode.DST_IN);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setShader(composeShader);

        Canvas canvas = new Canvas(result);
        canvas.drawPaint(p);

        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateFadeIn(WebView adWebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adWebView.setAlpha(0.1f);

            ObjectAnimator animator = ObjectAnimator.ofFloat(adWebView, "alpha", 0.1f, 1f);
            animator.setDuration(500);
            animator.setStartDelay(200);
            animator.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyTextZoom(WebView adWebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            adWebView.getSettings().setTextZoom(100);
        } else {
            adWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        }
    }
}
