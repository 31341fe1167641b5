/*
 * Carries only the user name, which BaseActivity's title bar shows.
 */
package com.lorranix.ddlib.xiandianzi.beans;

import java.io.Serializable;

/**
 * 登录用户的资料，由 Gson 填充
 */
public class DdlibUser implements Serializable {
	private String userName;

	public String getUserName() {
		return userName;
	}
}
