package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dradara.fantasydefense.ShareHandler;
import com.lorsarix.extensions.DeltaDNA;
import com.lorsarix.flurry.Flurry;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start: the engine's activity, with the Java side's handlers wired to it.
 */
public class AppActivity extends Cocos2dxActivity {
	private Flurry flurry;
	private DeltaDNA deltaDNA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ShareHandler().initialize();
		flurry = new Flurry(this, "FLURRY_API_KEY");
		deltaDNA = new DeltaDNA(this, "DELTADNA_ENVIRONMENT_KEY", "https://collect.example.invalid",
				"https://engage.example.invalid");
	}

	@Override
	protected void onStart() {
		super.onStart();
		flurry.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		flurry.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		deltaDNA.onDestroy();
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
