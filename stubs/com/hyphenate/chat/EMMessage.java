/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: an IM message (its
 * class name keys the launch extra).
 */
package com.hyphenate.chat;

public class EMMessage {
}
