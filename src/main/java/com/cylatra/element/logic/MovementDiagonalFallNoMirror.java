/*
 * Falls and swings exactly like the diagonal fall movement, but reports that the element cannot be
 * mirrored.
 */
package com.cylatra.element.logic;

class MovementDiagonalFallNoMirror extends MovementDiagonalFall {

 @Override
 public boolean canMirror() {
  return false;
 }

}
