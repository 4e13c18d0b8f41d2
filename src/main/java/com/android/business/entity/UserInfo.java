/*
 * Holds one name string, read and written through a plain getter and setter.
 */
package com.android.business.entity;

public class UserInfo {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
