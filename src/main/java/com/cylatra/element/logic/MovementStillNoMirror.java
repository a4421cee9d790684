/*
 * Stationary movement that reports it cannot mirror, so its sprite keeps one facing.
 */
package com.cylatra.element.logic;

class MovementStillNoMirror extends MovementStill {


   @Override
   public boolean canMirror ( ) {
      return false;
   }
}
