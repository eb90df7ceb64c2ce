package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dradara.fantasydefense.ShareHandler;
import com.lorsarix.appodeal.mlAppodeal;
import com.lorsarix.chartboost.ChartBoost;
import com.lorsarix.extensions.DeltaDNA;
import com.lorsarix.flurry.Flurry;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start: the engine's activity, with the Java side's handlers wired to it.
 */
public class AppActivity extends Cocos2dxActivity {
	private mlAppodeal appodeal;
	private ChartBoost chartBoost;
	private Flurry flurry;
	private DeltaDNA deltaDNA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ShareHandler().initialize();
		appodeal = new mlAppodeal(this, "APPODEAL_APP_KEY", true, true);
		chartBoost = new ChartBoost(this, "CHARTBOOST_APP_ID", "CHARTBOOST_APP_SIGNATURE");
		flurry = new Flurry(this, "FLURRY_API_KEY");
		deltaDNA = new DeltaDNA(this, "DELTADNA_ENVIRONMENT_KEY", "https://collect.example.invalid",
				"https://engage.example.invalid");
	}

	@Override
	protected void onStart() {
		super.onStart();
		chartBoost.onStart();
		flurry.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		appodeal.onResume();
		chartBoost.onResume();
	}

	@Override
	protected void onPause() {
		chartBoost.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		chartBoost.onStop();
		flurry.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		chartBoost.onDestroy();
		deltaDNA.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (!chartBoost.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareHandler.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens this app's page in the store.
	 */
	public static void openStorePage() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getContext().getPackageName()));
		getContext().startActivity(intent);
	}
}
