/*
 * Declares nothing; it only inherits the static context and messages of Tools.
 */
package com.elleza.vrtime3.tools;

public class UITools extends Tools {
}
