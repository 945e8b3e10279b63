/*
 * Serializable record of a status entry: creation time, id, picture references, favourite flag,
 * text, author, comment and favour counts, a geo string, coordinates and a participation count. It
 * declares no accessors.
 */
package com.evrebex.app.lemon.model;

import java.io.Serializable;
import java.util.Date;

public class ItemStatus implements Serializable {

	private static final long serialVersionUID = -1253142717108834047L;
	private Date createdAt;
	private String id;
	private String thumbnailPic;
	private String originalPic;
	private boolean favorited;
	private String text;
	private User user = null;
	private int commentsNum;
	private int favourNum;
	private String geo;
	/**
	 * Latitude and longitude start at -1 rather than 0.
	 */
	private double latitude = -1;
	private double longitude = -1;
	private int participationNum = 0;
	
}
