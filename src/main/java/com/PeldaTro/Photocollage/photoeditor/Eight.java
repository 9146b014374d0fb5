/*
 * Adds nothing to Two, so it lays out the chosen photos exactly as Two does.
 */
package com.PeldaTro.Photocollage.photoeditor;

public class Eight extends Two {
}
