/*
 * Declares an empty class with no fields or methods.
 */
package com.galverex.bean;

public class NewsContentJson {

}
