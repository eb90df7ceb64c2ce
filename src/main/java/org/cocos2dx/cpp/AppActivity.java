package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dradara.fantasydefense.ShareHandler;
import com.google.example.games.basegameutils.PlayServises;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start: the engine's activity, with the Java side's handlers wired to it.
 */
public class AppActivity extends Cocos2dxActivity {
	private PlayServises playServises;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ShareHandler().initialize();
		playServises = new PlayServises(this, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		playServises.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		playServises.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareHandler.onActivityResult(requestCode, resultCode, data);
		playServises.onActivityResult(requestCode, resultCode, data);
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
