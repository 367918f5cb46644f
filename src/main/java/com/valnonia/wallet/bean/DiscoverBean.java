/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.valnonia.wallet.bean;

public class DiscoverBean {
}
