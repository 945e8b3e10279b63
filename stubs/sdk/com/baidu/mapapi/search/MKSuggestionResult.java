/*
 * Stand-in for the Baidu map SDK (its search is a server that can't be had): a result kind the
 * stand-in never gives.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKSuggestionResult {

    public ArrayList<String> getAllSuggestions() {
        // Always null; the SDK gives the suggestions.
        return null;
    }
}
