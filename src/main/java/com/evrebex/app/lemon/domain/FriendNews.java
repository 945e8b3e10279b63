/*
 * Collects friend messages into a list that starts empty and is handed out directly by its getter,
 * not as a copy.
 */
package com.evrebex.app.lemon.domain;

import com.evrebex.app.lemonsdk.domain.FriendMessages;

import java.util.ArrayList;
import java.util.List;

public class FriendNews {
    private List<FriendMessages> friendMessagesList = new ArrayList<FriendMessages>();

    public void add(FriendMessages friendMessages) {
        friendMessagesList.add(friendMessages);
    }

    public List<FriendMessages> getFriendMessagesList() {
        return friendMessagesList;
    }
}
