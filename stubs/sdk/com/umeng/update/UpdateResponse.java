/*
 * Stand-in for the Umeng update SDK (an update service that can't be had): a new version's info.
 */
package com.umeng.update;

public class UpdateResponse {
}
