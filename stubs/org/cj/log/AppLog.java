/*
 * Stand-in for the maker's base library (org.cj): the name some callers give the one logger.
 */
package org.cj.log;

public class AppLog extends Logger {
}
