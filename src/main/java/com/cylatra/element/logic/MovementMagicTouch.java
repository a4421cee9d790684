/*
 * Bounces elements inside the gallery rectangle like the box movement, but draws fresh speeds from
 * 0.1 upward in tenths with random signs on each axis, chooses an animation rate that does not
 * depend on the speed, and forbids mirroring.
 */
package com.cylatra.element.logic;

import com.cylatra.element.Element;
import com.cylatra.util.TornadoUtilGeneral;

class MovementMagicTouch extends MovementDiagonalBox {

 @Override
 public void setupVelocity(Element element) {
  element.mVelocityX = (1 + TornadoUtilGeneral.getIntRandom(20)) / 10f;
  element.mVelocityY = (1 + TornadoUtilGeneral.getIntRandom(20)) / 10f;
  if (TornadoUtilGeneral.getIntRandom(2) == 0) {
   element.mVelocityX = -element.mVelocityX;
  }
  if (TornadoUtilGeneral.getIntRandom(2) == 0) {
   element.mVelocityY = -element.mVelocityY;
  }
  // The frame rate starts at 0.015 and rises in steps of 0.01.
  element.mVelocityF = (1.5f + TornadoUtilGeneral.getIntRandom(4)) / 100f;
 }

 @Override
 public boolean canMirror() {
  return false;
 }

}
