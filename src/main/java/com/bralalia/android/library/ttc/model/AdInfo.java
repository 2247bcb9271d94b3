/*
 * An empty model class; it declares no fields or methods.
 */
package com.bralalia.android.library.ttc.model;

public class AdInfo {
}
