// Stand-in for com.google.android.gms.appindexing.Thing (Google app indexing, not served by Maven):
// the indexed page. Plain stand-in: nothing is indexed, so the builder keeps nothing.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

	public static class Builder {
		public Builder setName(String name) {
			return this;
		}

		public Builder setUrl(Uri url) {
			return this;
		}

		public Thing build() {
			return new Thing();
		}
	}
}
