/*
 * Reuses ProgramView unchanged under its own name; the SDK test reads API 204's reply as this
 * type.
 */
package com.bralalia.android.library.ttc.model;

public class ContentExtraResponse extends ProgramView {
}
