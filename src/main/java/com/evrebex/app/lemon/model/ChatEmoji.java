package com.evrebex.app.lemon.model;

/**
 * 表情: its code in text, e.g. "[微笑]", and its small and big images (-1 for an empty cell)
 */
public class ChatEmoji {
	private final int id;
	private final int bigID;
	private final String character;

	public ChatEmoji(int id, int bigID, String character) {
		this.id = id;
		this.bigID = bigID;
		this.character = character;
	}

	public int getId() {
		return id;
	}

	public int getBigID() {
		return bigID;
	}

	public String getCharacter() {
		return character;
	}
}
