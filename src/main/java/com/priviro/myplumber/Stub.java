/*
 * Declares an empty public class with no fields or methods.
 */
package com.priviro.myplumber;

public class Stub {
}
