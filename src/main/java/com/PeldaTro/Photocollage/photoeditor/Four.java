/*
 * Empty subclass of Two: its screen builds the same grid of chosen photos.
 */
package com.PeldaTro.Photocollage.photoeditor;

public class Four extends Two {
}
