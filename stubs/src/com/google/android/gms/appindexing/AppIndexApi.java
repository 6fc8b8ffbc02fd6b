// Stand-in for com.google.android.gms.appindexing.AppIndexApi (Google app indexing, not served by Maven):
// reports the start and end of a user action to Google. The stand-in does nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {
	void start(GoogleApiClient client, Action action);

	void end(GoogleApiClient client, Action action);
}
