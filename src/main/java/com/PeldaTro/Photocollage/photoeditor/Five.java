/*
 * Inherits Two as it is, with no overrides, showing the latest photos two to a row.
 */
package com.PeldaTro.Photocollage.photoeditor;

public class Five extends Two {
}
