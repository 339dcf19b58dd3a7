/*
 * Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui), which no registry serves: extras
 * of the chat screen.
 */
package com.hyphenate.easeui;

public class EaseConstant {

    public static final String OTHER = "other";

    public static final String OTHER_ICON = "other_icon";
}
