/*
 * Declares an empty public class with no declared members of its own.
 */
package com.melnevo.android;

public class DataBindingInfo {

}
