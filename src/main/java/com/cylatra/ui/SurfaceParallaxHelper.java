/*
 * Declares an empty package-private class with no members.
 */
package com.cylatra.ui;

class SurfaceParallaxHelper {

}
