/*
 * Domain object that holds only a private catalog string.
 */
package com.evrebex.portal.data.app.cloud.domain;

public class Metadata {
    private String catalog;

}
