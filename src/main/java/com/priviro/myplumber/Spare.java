/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.priviro.myplumber;

class Spare {
}
