/*
 * Immutable pair of an emoji's text code and its large image resource id, both set once by the
 * constructor.
 */
package com.evrebex.app.lemon.model;

/**
 * 表情: its code in text, e.g. "[微笑]", and its big image (-1 for an empty cell)
 */
public class ChatEmoji {
	private final int bigID;
	private final String character;

	public ChatEmoji(int bigID, String character) {
		this.bigID = bigID;
		this.character = character;
	}

	public int getBigID() {
		return bigID;
	}

	public String getCharacter() {
		return character;
	}
}
