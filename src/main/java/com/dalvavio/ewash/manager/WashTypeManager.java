/*
 * Only creates a WashTypeDbManager from the given context and keeps it; no queries are exposed
 * yet.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.sqlite.WashTypeDbManager;

public class WashTypeManager {
	private WashTypeDbManager dbManager = null;

	public WashTypeManager(Context context) {
		dbManager = new WashTypeDbManager(context);
	}

}
