package com.evrebex.app.lemon.configur;

/**
 * Holds the image server settings; nothing here builds a full address.
 */
public class HttpConst {
	
	// 图片服务器, set at start from the meta-data image_server
	public static String IMAGE_SERVER_HEADER = "http://images.example";
	// 时间轴缩略图
	public static final String IMAGE_SERVER_END_TIMELINE = "!timeline640";
	// 墙图片缩略图
	public static final String IMAGE_SERVER_END_WALL = "!wall150";

}
