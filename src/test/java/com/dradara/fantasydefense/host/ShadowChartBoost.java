package com.dradara.fantasydefense.host;

import com.lorsarix.chartboost.ChartBoost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native side of ChartBoost: records each video report that it receives. */
@Implements(ChartBoost.class)
public class ShadowChartBoost {

	@Implementation
	protected static void nativeFinishedVideo(boolean bResult) {
		NativeCalls.record(ChartBoost.class, "nativeFinishedVideo", bResult);
	}

	@Implementation
	protected static void nativeStartVideo(boolean bStarted) {
		NativeCalls.record(ChartBoost.class, "nativeStartVideo", bStarted);
	}
}
