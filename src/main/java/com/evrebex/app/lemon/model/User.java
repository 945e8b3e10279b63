package com.evrebex.app.lemon.model;

import java.io.Serializable;

/**
 * 说说的作者
 */
public class User implements Serializable {
}
