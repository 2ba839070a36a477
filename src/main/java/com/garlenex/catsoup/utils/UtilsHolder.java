/*
 * Declares an empty final class with no members.
 */
package com.garlenex.catsoup.utils;

public final class UtilsHolder{
}
