/*
 * Fixes DB_local to the dissertation table; all updates key on id.
 */
package com.lorranix.ddlib.xiandianzi.dissertation.db;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.db.DB_local;

/**
 * 本地学位论文表 dissertation（按 id）
 */
public class DB_dissertation extends DB_local {

	public DB_dissertation(Context context) {
		super(context, "dissertation");
	}
}
