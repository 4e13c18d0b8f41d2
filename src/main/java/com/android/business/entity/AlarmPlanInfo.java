/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.android.business.entity;

public class AlarmPlanInfo {
}
