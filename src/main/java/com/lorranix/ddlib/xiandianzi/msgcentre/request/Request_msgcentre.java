/*
 * Turns a message-centre response body into a Bean_msglist by overriding BaseRequest's paserBody
 * hook with a Gson parse.
 */
package com.lorranix.ddlib.xiandianzi.msgcentre.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorranix.ddlib.xiandianzi.msgcentre.bean.Bean_msglist;
import com.lorranix.ddlib.xiandianzi.parserdata.BaseRequest;

public class Request_msgcentre extends BaseRequest<Bean_msglist> {

	public Request_msgcentre(Context context) {
		super(context);
	}

	@Override
	protected Bean_msglist paserBody(String body) {
		Gson gson = new Gson();
		// Gson matches JSON keys to the field names list and messageCenter, skips unknown keys,
		// and returns null for an empty body.
		Bean_msglist response = gson.fromJson(body, new TypeToken<Bean_msglist>() {
		}.getType());
		return response;
	}

}
