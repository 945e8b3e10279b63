/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): what a share
 * reports back.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
