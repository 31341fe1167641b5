/*
 * Binds DB_local to the periodical table; all of its behaviour comes from the superclass.
 */
package com.lorranix.ddlib.xiandianzi.periodical.db;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.db.DB_local;

/**
 * 本地期刊表 periodical（按 id）
 */
public class DB_periodical extends DB_local {

	public DB_periodical(Context context) {
		super(context, "periodical");
	}
}
