/*
 * Adds nothing to Two, so its cell count comes from Const.selectedItems, not from the class name.
 */
package com.PeldaTro.Photocollage.photoeditor;

public class Three extends Two {
}
