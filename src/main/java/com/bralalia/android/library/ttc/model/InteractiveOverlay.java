/*
 * Describes one interactive overlay, including its action, timing, animation ranges and styled
 * content, as fields mapped by Gson. Each @SerializedName ties a snake_case key to a camelCase
 * field, so renaming a field keeps the mapping, but editing a quoted key changes which key is read
 * and written. Overlays nest: animations is a list of further InteractiveOverlay objects, so a
 * tree of any depth can be held. Numeric and flag fields use boxed types, so a key absent from the
 * input leaves the field null rather than 0 or false.
 */
package com.bralalia.android.library.ttc.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InteractiveOverlay {

	@SerializedName("action")
	private String action;

	/**
	 * Boxed Integer: null when the key is absent, and assigning getActionTime() to an int then
	 * throws NullPointerException on unboxing.
	 */
	@SerializedName("action_time")
	private Integer actionTime;

	@SerializedName("action_type")
	private String actionType;

	/**
	 * Rotation angles and scale factors are nullable Floats; nothing here limits their range.
	 */
	@SerializedName("anim_rotate_angle_x")
	private Float animRotateAngleX;

	@SerializedName("anim_rotate_angle_y")
	private Float animRotateAngleY;

	@SerializedName("anim_rotate_angle_z")
	private Float animRotateAngleZ;

	@SerializedName("anim_scale_factor_x")
	private Float animScaleFactorX;

	@SerializedName("anim_scale_factor_y")
	private Float animScaleFactorY;

	/**
	 * Each min and max is stored independently; no check keeps animXMin at or below animXMax, or
	 * keeps the y pair in order.
	 */
	@SerializedName("anim_x_max")
	private Float animXMax;

	@SerializedName("anim_x_min")
	private Float animXMin;

	@SerializedName("anim_y_max")
	private Float animYMax;

	@SerializedName("anim_y_min")
	private Float animYMin;

	/**
	 * Boxed Integer like the time fields, so it may be null when unset.
	 */
	@SerializedName("anim_z_pos")
	private Integer animZPos;

	/**
	 * Start and end times are stored as given; nothing here ensures that attrStartTime comes
	 * before attrEndTime or that either is set.
	 */
	@SerializedName("attr_end_time")
	private Integer attrEndTime;

	@SerializedName("attr_start_time")
	private Integer attrStartTime;

	/**
	 * Boolean wrapper with three states: true, false or null. So if (getAttrTimeRelative()) throws
	 * NullPointerException when the value is null, while
	 * Boolean.TRUE.equals(getAttrTimeRelative()) treats null as false.
	 */
	@SerializedName("attr_time_relative")
	private Boolean attrTimeRelative;

	@SerializedName("content")
	private String content;

	/**
	 * A Float, whereas the text colour alpha and size multiplier below are Strings.
	 */
	@SerializedName("content_background_alpha")
	private Float contentBackgroundAlpha;

	@SerializedName("content_background_color")
	private String contentBackgroundColor;

	@SerializedName("content_font")
	private String contentFont;

	@SerializedName("content_text_color")
	private String contentTextColor;

	/**
	 * Stored as a String, so numeric use needs a parse such as Float.parseFloat("0.5"), which
	 * gives 0.5 and throws NumberFormatException for text that is not a number.
	 */
	@SerializedName("content_text_color_alpha")
	private String contentTextColorAlpha;

	@SerializedName("content_text_gravity")
	private String contentTextGravity;

	/**
	 * Also a String, so Float.parseFloat("1.5") gives 1.5 before any numeric use.
	 */
	@SerializedName("content_text_size_multiplier")
	private String contentTextSizeMultiplier;

	@SerializedName("content_type")
	private String contentType;

	@SerializedName("overlay_id")
	private String overlayId;

	@SerializedName("overlay_tag")
	private String overlayTag;

	/**
	 * Nullable Boolean with the same unboxing caveat as attrTimeRelative.
	 */
	@SerializedName("pause_on_action")
	private Boolean pauseOnAction;

	private ArrayList<InteractiveOverlay> animations;

	/**
	 * Also matched by field name; null, not an empty list, when the key is absent.
	 */
	private ArrayList<String> keywords;

	public String getAction() {
		return this.action;
	}

	public Integer getActionTime() {
		return this.actionTime;
	}

	public String getActionType() {
		return this.actionType;
	}

	public Float getAnimRotateAngleX() {
		return this.animRotateAngleX;
	}

	public Float getAnimRotateAngleY() {
		return this.animRotateAngleY;
	}

	public Float getAnimRotateAngleZ() {
		return this.animRotateAngleZ;
	}

	public Float getAnimScaleFactorX() {
		return this.animScaleFactorX;
	}

	public Float getAnimScaleFactorY() {
		return this.animScaleFactorY;
	}

	public Float getAnimXMax() {
		return this.animXMax;
	}

	public Float getAnimXMin() {
		return this.animXMin;
	}

	public Float getAnimYMax() {
		return this.animYMax;
	}

	public Float getAnimYMin() {
		return this.animYMin;
	}

	public Integer getAnimZPos() {
		return this.animZPos;
	}

	/**
	 * Returns the stored list itself, so adding or removing elements through it changes this
	 * overlay's children.
	 */
	public ArrayList<InteractiveOverlay> getAnimations() {
		return this.animations;
	}

	public Integer getAttrEndTime() {
		return this.attrEndTime;
	}

	public Integer getAttrStartTime() {
		return this.attrStartTime;
	}

	public Boolean getAttrTimeRelative() {
		return this.attrTimeRelative;
	}

	public String getContent() {
		return this.content;
	}

	public Float getContentBackgroundAlpha() {
		return this.contentBackgroundAlpha;
	}

	public String getContentBackgroundColor() {
		return this.contentBackgroundColor;
	}

	public String getContentFont() {
		return this.contentFont;
	}

	public String getContentTextColor() {
		return this.contentTextColor;
	}

	public String getContentTextColorAlpha() {
		return this.contentTextColorAlpha;
	}

	public String getContentTextGravity() {
		return this.contentTextGravity;
	}

	public String getContentTextSizeMultiplier() {
		return this.contentTextSizeMultiplier;
	}

	public String getContentType() {
		return this.contentType;
	}

	public ArrayList<String> getKeywords() {
		return this.keywords;
	}

	public String getOverlayId() {
		return this.overlayId;
	}

	public String getOverlayTag() {
		return this.overlayTag;
	}

	public Boolean getPauseOnAction() {
		return this.pauseOnAction;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionTime(Integer actionTime) {
		this.actionTime = actionTime;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setAnimRotateAngleX(Float animRotateAngleX) {
		this.animRotateAngleX = animRotateAngleX;
	}

	public void setAnimRotateAngleY(Float animRotateAngleY) {
		this.animRotateAngleY = animRotateAngleY;
	}

	public void setAnimRotateAngleZ(Float animRotateAngleZ) {
		this.animRotateAngleZ = animRotateAngleZ;
	}

	public void setAnimScaleFactorX(Float animScaleFactorX) {
		this.animScaleFactorX = animScaleFactorX;
	}

	public void setAnimScaleFactorY(Float animScaleFactorY) {
		this.animScaleFactorY = animScaleFactorY;
	}

	public void setAnimXMax(Float animXMax) {
		this.animXMax = animXMax;
	}

	public void setAnimXMin(Float animXMin) {
		this.animXMin = animXMin;
	}

	public void setAnimYMax(Float animYMax) {
		this.animYMax = animYMax;
	}

	public void setAnimYMin(Float animYMin) {
		this.animYMin = animYMin;
	}

	public void setAnimZPos(Integer animZPos) {
		this.animZPos = animZPos;
	}

	/**
	 * Replaces the whole child list without copying it; passing null leaves the overlay with no
	 * nested animations.
	 */
	public void setAnimations(ArrayList<InteractiveOverlay> animations) {
		this.animations = animations;
	}

	public void setAttrEndTime(Integer attrEndTime) {
		this.attrEndTime = attrEndTime;
	}

	public void setAttrStartTime(Integer attrStartTime) {
		this.attrStartTime = attrStartTime;
	}

	public void setAttrTimeRelative(Boolean attrTimeRelative) {
		this.attrTimeRelative = attrTimeRelative;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentBackgroundAlpha(Float contentBackgroundAlpha) {
		this.contentBackgroundAlpha = contentBackgroundAlpha;
	}

	public void setContentBackgroundColor(String contentBackgroundColor) {
		this.contentBackgroundColor = contentBackgroundColor;
	}

	public void setContentFont(String contentFont) {
		this.contentFont = contentFont;
	}

	public void setContentTextColor(String contentTextColor) {
		this.contentTextColor = contentTextColor;
	}

	public void setContentTextColorAlpha(String contentTextColorAlpha) {
		this.contentTextColorAlpha = contentTextColorAlpha;
	}

	public void setContentTextGravity(String contentTextGravity) {
		this.contentTextGravity = contentTextGravity;
	}

	public void setContentTextSizeMultiplier(String contentTextSizeMultiplier) {
		this.contentTextSizeMultiplier = contentTextSizeMultiplier;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Stores the given list itself, so later changes to that list show through getKeywords.
	 */
	public void setKeywords(ArrayList<String> keywords) {
		this.keywords = keywords;
	}

	public void setOverlayId(String overlayId) {
		this.overlayId = overlayId;
	}

	public void setOverlayTag(String overlayTag) {
		this.overlayTag = overlayTag;
	}

	public void setPauseOnAction(Boolean pauseOnAction) {
		this.pauseOnAction = pauseOnAction;
	}
}
