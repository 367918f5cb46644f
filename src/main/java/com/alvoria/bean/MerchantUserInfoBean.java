/*
 * Declares an empty class with no fields or methods.
 */
package com.alvoria.bean;

public class MerchantUserInfoBean {
}
