/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.android.business.adapter;

public class DeviceWithChannelList {
}
