/*
 * Saves and loads Google Play Games snapshots by name and reports every outcome to native code as
 * an SGEvent emitted on one bridge channel, so callers never get a return value. Each public entry
 * point starts a new thread, checks the inherited _apiClient, then chains asynchronous
 * Games.Snapshots calls through result callbacks. Loads list the snapshot metadata, open each
 * matching name, read its contents and discard-close it. Saves open the snapshot, creating it if
 * missing, pass the result through processSnapshotOpenResult to settle conflicts by last-modified
 * time, then write and commit. String payloads use EVT_LOAD and EVT_SAVE, while raw bytes with
 * metadata use EVT_LOAD_NEW and EVT_SAVE_NEW.
 */
package com.aldelia.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.aldelia.jnibridge.NativeBridge;

import java.io.IOException;

public class AldeliaGPGSavedGames extends AldeliaGPGBase {

	private static final String TAG = "AldeliaGPGSavedGame";
	/**
	 * Channel name used by every NativeBridge.emit in this class; native listeners tell events
	 * apart by SGEvent.type.
	 */
	private static final String NB_PLUGIN_SAVEDGAMES = "GPGSavedGames";

	public AldeliaGPGSavedGames(Context context) {
		super(context);
	}

	/**
	 * Runs the base initialisation and returns true whatever the base call returned.
	 */
	@Override
	public boolean nativeInit(JSON json) {
		super.nativeInit(json);

		return true;
	}

	/**
	 * Each call spawns its own thread and the result arrives later as an EVT_LOAD event;
	 * concurrent calls are not serialised against each other.
	 */
	public void loadGameData(final String gameDataId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadGameDataReal(gameDataId);
			}
		}).start();
	}

	public void saveGameData(final String gameDataId, final String gameDataValue) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveGameDataReal(gameDataId, gameDataValue);
			}
		}).start();
	}

	private void loadGameDataReal(final String gameDataId) {
		// When the client is missing or disconnected, native code still gets an EVT_LOAD event
		// carrying the not-connected error, so a caller waiting for a reply is not left hanging.
		if (null == _apiClient || !_apiClient.isConnected()) {
			AldeliaLog.d("AldeliaPlay", "Submit score w/o api client.");
			onAPIClientNotConnected(SGEvent.EVT_LOAD);
			return;
		}
		// The false argument lets the Games API answer from cached metadata instead of forcing a
		// server reload.
		PendingResult<Snapshots.LoadSnapshotsResult> ps = Games.Snapshots.load(_apiClient.getAPI(), false);
		ps.setResultCallback(new ResultCallback<Snapshots.LoadSnapshotsResult>() {
			@Override
			public void onResult(@NonNull Snapshots.LoadSnapshotsResult loadSnapshotsResult) {
				SnapshotMetadataBuffer metas = loadSnapshotsResult.getSnapshots();
				for (SnapshotMetadata meta : metas) {
					// An empty id matches every snapshot, and the match is case-insensitive, so
					// "Slot1" finds "slot1". Each match triggers a separate open and its own
					// event; no match emits nothing at all.
					if (gameDataId.length() == 0) {
						fetchGameData(meta.getUniqueName());
					} else if (gameDataId.equalsIgnoreCase(meta.getUniqueName())) {
						fetchGameData(meta.getUniqueName());
					}
				}
				// The buffer must be released once iteration ends; only the unique-name strings
				// are handed on, so nothing uses the metadata objects afterwards.
				metas.release();
			}
		});
	}

	private void fetchGameData(final String gameDataId) {
		if (null == _apiClient || !_apiClient.isConnected()) {
			AldeliaLog.d("AldeliaPlay", "Submit score w/o api client.");
			onAPIClientNotConnected(SGEvent.EVT_LOAD);
			return;
		}

		// Names here come from the loaded metadata list, so the create-if-missing flag normally
		// finds an existing snapshot.
		PendingResult<Snapshots.OpenSnapshotResult> ps = Games.Snapshots.open(_apiClient.getAPI(), gameDataId, true);
		ps.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
			@Override
			public void onResult(@NonNull Snapshots.OpenSnapshotResult openSnapshotResult) {
				SGEvent evt = new SGEvent(SGEvent.EVT_LOAD, gameDataId, "", "");
				if (openSnapshotResult.getStatus().isSuccess()) {
					Snapshot snapshot = openSnapshotResult.getSnapshot();
					try {
						// Bytes are decoded as UTF-8; an IOException leaves data empty and fills
						// error, but the event is still emitted below.
						byte[] bytes = snapshot.getSnapshotContents().readFully();
						evt.data = new String(bytes, "UTF-8");
					} catch (IOException e) {
						evt.error = "failed:" + e.toString();
					}
					// The snapshot is only read, so it is closed without committing; this runs
					// even when reading threw.
					Games.Snapshots.discardAndClose(_apiClient.getAPI(), snapshot);
				} else {
					// The error text carries the numeric Games status code, for example "failed:"
					// followed by the code.
					evt.error = "failed:" + openSnapshotResult.getStatus().getStatusCode();
				}
				NativeBridge.emit(NB_PLUGIN_SAVEDGAMES, evt);
			}
		});
	}

	private void saveGameDataReal(final String gameDataId, final String gameDataValue) {
		if (null == _apiClient || !_apiClient.isConnected()) {
			AldeliaLog.d("AldeliaPlay", "Submit score w/o api client.");
			onAPIClientNotConnected(SGEvent.EVT_SAVE);
			return;
		}

		PendingResult<Snapshots.OpenSnapshotResult> ps = Games.Snapshots.open(_apiClient.getAPI(), gameDataId, true);
		ps.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
			@Override
			public void onResult(@NonNull Snapshots.OpenSnapshotResult openSnapshotResult) {
				// The retry count starts at 0, and the inner callback sees the final result after
				// any conflict resolution.
				processSnapshotOpenResult(openSnapshotResult, 0,
					new ResultCallback<Snapshots.OpenSnapshotResult>() {
						@Override
						public void onResult(@NonNull Snapshots.OpenSnapshotResult openSnapshotResult) {
							int status = openSnapshotResult.getStatus().getStatusCode();
							// Success and contents unavailable go on to write. A conflict is
							// reported. Any other status emits nothing.
							if (status == GamesStatusCodes.STATUS_OK || status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
								Snapshot snapshot = openSnapshotResult.getSnapshot();
								// getBytes() with no argument encodes using the platform default
								// charset.
								snapshot.getSnapshotContents().writeBytes(gameDataValue.getBytes());
								// The metadata change copies the snapshot's existing metadata
								// unchanged, so only the contents are updated on commit.
								SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
										.fromMetadata(snapshot.getMetadata())
										.build();
								PendingResult<Snapshots.CommitSnapshotResult> commitRequest = Games.Snapshots.commitAndClose(_apiClient.getAPI(), snapshot, metadataChange);
								commitRequest.setResultCallback(new ResultCallback<Snapshots.CommitSnapshotResult>() {
									@Override
									public void onResult(@NonNull Snapshots.CommitSnapshotResult commitSnapshotResult) {
										SGEvent evt = new SGEvent(SGEvent.EVT_SAVE, gameDataId, gameDataValue, "");
										// The event echoes the saved value back; error stays empty
										// unless the commit status reports failure.
										if (!commitSnapshotResult.getStatus().isSuccess()) {
											evt.error = "failed:" + commitSnapshotResult.getStatus().toString();
										}
										Log.d(TAG, "save game success");
										NativeBridge.emit(NB_PLUGIN_SAVEDGAMES, evt);
									}
								});
							} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
								// snapshot conflict still unresolved
								Log.d(TAG, "process conflict failed");
								NativeBridge.emit(NB_PLUGIN_SAVEDGAMES,
									new SGEvent(SGEvent.EVT_SAVE, gameDataId, gameDataValue, "failed: process snapshot conflict failed"));
							}
						}
					});
			}
		});
	}

	/**
	 * Deletion overwrites the snapshot with empty contents rather than removing it, and reports as
	 * an ordinary EVT_SAVE event.
	 */
	public void deleteGameData(String gameDataId) {
		saveGameData(gameDataId, "");
	}

	/**
	 * retryCount counts the resolveConflict calls made so far. Callers start it at 0, so at most
	 * three resolves happen. After the third, cb gets that resolve's result.
	 */
	private void processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount, ResultCallback<Snapshots.OpenSnapshotResult> cb) {
		// Incrementing first means the count passed on already includes the resolve about to be
		// made. Starting from 0, the first three conflicts see 1, 2 and 3, and only nRetry 3 stops
		// the recursion.
		retryCount++;
		int status = result.getStatus().getStatusCode();

		// snapshot conflict, keep the most recently modified one
		if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			Snapshot snapshot = result.getSnapshot();
			Snapshot resolvedSnapshot = snapshot;
			Snapshot conflictSnapshot = result.getConflictingSnapshot();
			// The strict less-than keeps the opened snapshot when both timestamps are equal.
			if (snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
				resolvedSnapshot = conflictSnapshot;
			}
			// The anonymous callback can only capture an effectively final local, and retryCount
			// was just modified, so its value is copied here.
			final int nRetry = retryCount;
			Games.Snapshots.resolveConflict(_apiClient.getAPI(), result.getConflictId(), resolvedSnapshot)
				.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
					@Override
					public void onResult(@NonNull Snapshots.OpenSnapshotResult openSnapshotResult) {
						//call process snapshot conflict method
						if (nRetry < 3) {
							processSnapshotOpenResult(openSnapshotResult, nRetry, cb);
						} else {
							cb.onResult(openSnapshotResult);
						}
					}
				});
		} else {
			// Any non-conflict status, success or failure, is handed straight to cb unchanged.
			cb.onResult(result);
		}
	}

	/**
	 * Works like loadGameData but emits EVT_LOAD_NEW events that carry raw bytes, device name and
	 * timestamp instead of a decoded string.
	 */
	public void getGameDataInfo(final String gameDataId)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (null == _apiClient || !_apiClient.isConnected()) {
					AldeliaLog.d("AldeliaPlay", "Submit score w/o api client.");
					onAPIClientNotConnected(SGEvent.EVT_LOAD_NEW);
					return;
				}
				PendingResult<Snapshots.LoadSnapshotsResult> ps = Games.Snapshots.load(_apiClient.getAPI(), false);
				ps.setResultCallback(new ResultCallback<Snapshots.LoadSnapshotsResult>() {
					@Override
					public void onResult(@NonNull Snapshots.LoadSnapshotsResult loadSnapshotsResult) {
						SnapshotMetadataBuffer metas = loadSnapshotsResult.getSnapshots();
						for (SnapshotMetadata meta : metas) {
							if (gameDataId.length() == 0) {
								getGameDataContent(meta.getUniqueName());
							} else if (gameDataId.equalsIgnoreCase(meta.getUniqueName())) {
								getGameDataContent(meta.getUniqueName());
							}
						}
						metas.release();
					}
				});
			}
		}).start();
	}

	/**
	 * Raw-bytes counterpart of saveGameData: the same open, resolve, write and commit chain, with
	 * the success event reporting EVT_SAVE_NEW and empty data.
	 */
	public void saveGameDataInfo(final String gameDataId, final byte[] data)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (null == _apiClient || !_apiClient.isConnected()) {
					AldeliaLog.d("AldeliaPlay", "Submit score w/o api client.");
					onAPIClientNotConnected(SGEvent.EVT_SAVE_NEW);
					return;
				}

				PendingResult<Snapshots.OpenSnapshotResult> ps = Games.Snapshots.open(_apiClient.getAPI(), gameDataId, true);
				ps.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
					@Override
					public void onResult(@NonNull Snapshots.OpenSnapshotResult openSnapshotResult) {
						processSnapshotOpenResult(openSnapshotResult,
								0,
								new ResultCallback<Snapshots.OpenSnapshotResult>() {
							@Override
							public void onResult(@NonNull Snapshots.OpenSnapshotResult openSnapshotResult) {
								int status = openSnapshotResult.getStatus().getStatusCode();
								// The same three-way status branch as the string save; any other
								// status emits no event.
								if (status == GamesStatusCodes.STATUS_OK || status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
									Snapshot snapshot = openSnapshotResult.getSnapshot();
									snapshot.getSnapshotContents().writeBytes(data);
									SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
											.fromMetadata(snapshot.getMetadata())
											.build();
									PendingResult<Snapshots.CommitSnapshotResult> commitRequest = Games.Snapshots.commitAndClose(_apiClient.getAPI(), snapshot, metadataChange);
									commitRequest.setResultCallback(new ResultCallback<Snapshots.CommitSnapshotResult>() {
										@Override
										public void onResult(@NonNull Snapshots.CommitSnapshotResult commitSnapshotResult) {
											SGEvent evt = new SGEvent(SGEvent.EVT_SAVE_NEW, gameDataId, "", "");
											if (!commitSnapshotResult.getStatus().isSuccess()) {
												evt.error = "failed:" + commitSnapshotResult.getStatus().toString();
											}
											NativeBridge.emit(NB_PLUGIN_SAVEDGAMES, evt);
										}
									});
								} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
									NativeBridge.emit(NB_PLUGIN_SAVEDGAMES,
											new SGEvent(SGEvent.EVT_SAVE_NEW, gameDataId, "", "failed: process snapshot conflict failed"));
								}
							}
						});
					}
				});
			}
		}).start();
	}

	private void getGameDataContent(final String gameDataId) {
		// The client is not checked again here; this runs inside getGameDataInfo's load callback,
		// after that method's connection check.
		PendingResult<Snapshots.OpenSnapshotResult> ps = Games.Snapshots.open(_apiClient.getAPI(), gameDataId, true);
		ps.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
			@Override
			public void onResult(@NonNull Snapshots.OpenSnapshotResult openSnapshotResult) {
				SGEvent evt = new SGEvent(SGEvent.EVT_LOAD_NEW, gameDataId, "", "");
				if (openSnapshotResult.getStatus().isSuccess()) {
					Snapshot snapshot = openSnapshotResult.getSnapshot();
					try {
						// The Games API timestamp is in milliseconds and integer division turns it
						// into whole seconds, so 1699999999999 becomes 1699999999.
						evt.lastModifyTimestamp = snapshot.getMetadata().getLastModifiedTimestamp() / 1000;
						evt.deviceName = snapshot.getMetadata().getDeviceName();
						// The whole contents are kept as bytes with no charset decoding, unlike
						// fetchGameData.
						evt.bytes = snapshot.getSnapshotContents().readFully();
					} catch (IOException e) {
						evt.error = "failed:" + e.toString();
					}
					Games.Snapshots.discardAndClose(_apiClient.getAPI(), snapshot);
				} else {
					evt.error = "failed:" + openSnapshotResult.getStatus().getStatusCode();
				}
				NativeBridge.emit(NB_PLUGIN_SAVEDGAMES, evt);
			}
		});
	}

	@Override
	public boolean onActivityResult(int requestCode, int responseCode, Intent intent) {
		return true;
	}

	/**
	 * The emitted event has an empty name and a fixed error text, and its type matches the
	 * operation that was attempted.
	 */
	protected void onAPIClientNotConnected(int type) {
		NativeBridge.emit(NB_PLUGIN_SAVEDGAMES,
				new SGEvent(type, "", "", "GoogleApiClient is not connected yet."));
	}

	/**
	 * Payload handed to NativeBridge.emit. The constructor turns null strings into "", but
	 * deviceName and bytes stay null, and lastModifyTimestamp stays 0, unless getGameDataContent
	 * fills them in.
	 */
	public static class SGEvent {
		/**
		 * Type codes are 0, 1, 3 and 4; no operation here emits the value 2.
		 */
		public static final int EVT_LOAD = 0;
		public static final int EVT_SAVE = 1;
		public static final int EVT_LOAD_NEW = 3;
		public static final int EVT_SAVE_NEW = 4;

		public SGEvent(int type, String name, String data, String error) {
			this.type = type;
			this.name = name;
			this.data = data;
			this.error = error;

			if (null == this.name) {
				this.name = "";
			}
			if (null == this.data) {
				this.data = "";
			}
			if (null == this.error) {
				this.error = "";
			}
		}

		public int getType() {
			return this.type;
		}

		public String getName() {
			return this.name;
		}

		public String getData() {
			return this.data;
		}

		public String getError() {
			return this.error;
		}

		public String getDeviceName() {
			return this.deviceName;
		}

		public long getLastModifyTimestamp() {
			return this.lastModifyTimestamp;
		}

		public byte[] getDataBytes() {
			return this.bytes;
		}

		public int type;
		public String name;
		public String data;
		public String error;
		public long lastModifyTimestamp;
		public String deviceName;
		public byte[] bytes;
	}
}
