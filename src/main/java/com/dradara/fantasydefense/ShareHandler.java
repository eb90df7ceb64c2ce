/*
 * Bridges native game code to Android sharing: initialize registers this object under
 * "SHARING_MODULE" so native calls reach showRatePopup, which opens the store page, or
 * showShareScreen, which builds a plain-text send chooser. showShareScreen launches the chooser
 * with request code 1100. When the host activity forwards that result to the static
 * onActivityResult, it sends "sharingCompleteCallback" with isShareDone back to native code on the
 * GL thread.
 */
package com.dradara.fantasydefense;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.easyndk.classes.AndroidNDKHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareHandler {
	private final String TAG = ShareHandler.class.getSimpleName();

	/**
	 * Request code shared by the chooser launch and onActivityResult; both sides must use the same
	 * value.
	 */
	public static final int XPLATFORMSHARE_RESULTCODE = 1100;

	/**
	 * 
	 * Register for callbacks on this NDK module. Lets the framework to call
	 * into its methods.
	 */
	public void initialize() {
		AndroidNDKHelper.AddNDKReceiver(this, "SHARING_MODULE");
	}

	/**
	 * 
	 * Show the rate app pop up dialog.
	 */
	public void showRatePopup(JSONObject params) throws JSONException {

		AppActivity.openStorePage();
	}

	/**
	 * 
	 * Show the Share Screen dialog.
	 * 
	 * @param params JSON Object with the fields.
	 *        	"message":"",
     *        	"ShareURL":"",
     *        	"title":""
	 * @throws JSONException
	 */

	public void showShareScreen(JSONObject params) throws JSONException {
		String message = params.getString("message");
		String url = params.getString("ShareURL");
		String title = params.getString("title");

		// Joins text and link on two lines, e.g. "Play now" and "U" become "Play now\nU".
		String fullMessage = String.format("%s\n%s", message, url);

		// Activities from these packages get no targeted intent, so they are left out of the
		// custom chooser list.
		ArrayList<String> packagesWithIssues = new ArrayList<String>();
		packagesWithIssues
				.add("com.android.bluetooth");
		packagesWithIssues
				.add("com.google.android.apps.docs");
		packagesWithIssues
				.add("com.samsung.android.app.memo");
		packagesWithIssues
				.add("com.google.android.apps.translate");
		packagesWithIssues.add("org.mozilla.firefox");

		// Untargeted intent, used to query matching activities and as the fallback chooser target.
		Intent sendIntent = buildSendIntent(null, title, fullMessage);

		Intent shareIntent;
		List<Intent> shareIntents = new ArrayList<Intent>();
		List<ResolveInfo> resInfo = AppActivity.getContext()
				.getPackageManager()
				.queryIntentActivities(sendIntent, 0);

		for (ResolveInfo resolveInfo : resInfo) {
			String packageName = resolveInfo.activityInfo.packageName;
			if (!packagesWithIssues.contains(packageName)) {
				// Each kept activity yields an intent pinned to its package, so the chooser lists
				// only these targets.
				shareIntent = buildSendIntent(packageName, title, fullMessage);
				shareIntents.add(shareIntent);
			}
		}

		// The first targeted intent becomes the chooser's main target and the rest go in as
		// initial intents; with none left, the chooser wraps the untargeted intent, which does not
		// exclude the listed packages.
		if (shareIntents.size() > 0) {
			Intent chooser = Intent.createChooser(shareIntents.remove(0),
					"Share using");
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					shareIntents.toArray(new Parcelable[] {}));
			sendIntent = chooser;
		} else {
			sendIntent = Intent.createChooser(sendIntent, "Share using");
		}

		((AppActivity) AppActivity.getContext()).startActivityForResult(
				sendIntent, ShareHandler.XPLATFORMSHARE_RESULTCODE);
	}

	/**
	 * 
	 * Generate the Intent with all the info for the share popup.
	 */

	private final Intent buildSendIntent(String packageName, String title,
			String fullMessage) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TITLE, title);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sendIntent.putExtra(Intent.EXTRA_TEXT, fullMessage);
		if (packageName != null) {
			sendIntent.setPackage(packageName);
		}
		return sendIntent;
	}

	/**
	 * 
	 * Handles the activity result and notifies the native side when the
	 * share screen has been closed.
	 */

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == ShareHandler.XPLATFORMSHARE_RESULTCODE) {
			HashMap<String, Boolean> result = new HashMap<String, Boolean>();
			result.put("isShareDone", true);
			final JSONObject jsonObject = new JSONObject(result);
			((AppActivity) AppActivity.getContext())
					.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							AndroidNDKHelper.SendMessageWithParameters(
									"sharingCompleteCallback", jsonObject);
						}
					});
		}
	}
}
