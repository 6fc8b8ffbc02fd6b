// Stand-in for com.google.android.gms.common.api.Api (Google Play services, not served by Maven):
// names a Play services API that a GoogleApiClient is built with. Does nothing.
package com.google.android.gms.common.api;

public final class Api {
}
