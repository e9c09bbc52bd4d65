/*
 * Declares an empty class with no fields or methods.
 */
package com.privedex.didadifm.util;

public class ConnectionUtil {
}
