/*
 * Declares an empty package-private helper class with no members.
 */
package com.cylatra.ui;

class SurfaceLayersHelper {}
