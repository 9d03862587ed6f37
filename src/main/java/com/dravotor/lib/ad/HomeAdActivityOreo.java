/*
 * Adds nothing, giving the same page a second activity class.
 */
package com.dravotor.lib.ad;

public class HomeAdActivityOreo extends HomeAdActivity {
}
