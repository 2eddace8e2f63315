/*
 * Declares an empty class with no fields or methods.
 */
package com.galverex.dao;

public class LocationDao {

}
