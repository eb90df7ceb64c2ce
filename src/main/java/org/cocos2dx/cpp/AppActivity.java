package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dradara.fantasydefense.ShareHandler;
import com.lorsarix.extensions.AppGratisBatch;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start: the engine's activity, with the Java side's handlers wired to it.
 */
public class AppActivity extends Cocos2dxActivity {
	private AppGratisBatch appGratisBatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ShareHandler().initialize();
		appGratisBatch = new AppGratisBatch(this, "5E2A41C07B9D3F68A1C4E0D2B7F9");
	}

	@Override
	protected void onStart() {
		super.onStart();
		appGratisBatch.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		appGratisBatch.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appGratisBatch.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		appGratisBatch.onNewIntent(intent);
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
