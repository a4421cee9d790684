package com.cylatra.element.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.cylatra.element.Element;
import com.cylatra.element.Emoji;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovementTest {

    private static final RectF GALLERY = new RectF(0, 100, 400, 900);

    private static Element.Dimensions sheet() {
        return new Element.Dimensions(10, 10, 4, 1);
    }

    /**
     * An emoji that has bounced off the right edge moves left; given the box movement again, its
     * frames still advance.
     */
    @Test
    public void boxFrameRateStaysPositiveForAnEmojiMovingLeft() {
        Emoji emoji = new Emoji(sheet(), Movement.MOVEMENT_DIAGONAL_BOX);
        emoji.mRenderWidth = 40;
        emoji.mRenderHeight = 40;
        // The right side sits on the gallery's right edge (360 + 40 = 400), so the first move
        // turns it left.
        emoji.mX = GALLERY.right - 40;
        emoji.mY = 300;
        emoji.move(GALLERY);
        assertTrue(emoji.mVelocityX < 0);

        // Setting the movement again while mVelocityX is negative must not make the frame rate
        // negative with it.
        emoji.setMovement(Movement.getIndex(Movement.MOVEMENT_DIAGONAL_BOX), GALLERY);
        assertTrue(emoji.mVelocityF > 0);
    }

    /**
     * A drop is re-randomised now and then; its speed stays around the base velocity instead of
     * adding up.
     */
    @Test
    public void drippingSpeedStaysAroundItsBaseVelocity() {
        Element drop = new Element(sheet(), Movement.MOVEMENT_DRIPPING);
        // Many steps, so several re-randomisations are passed and any build-up of speed would
        // show.
        for (int i = 0; i < 20000; i++) {
            drop.move(GALLERY);
            assertTrue(String.valueOf(drop.mVelocityY), drop.mVelocityY >= 1.09f && drop.mVelocityY <= 2.91f);
            assertTrue(drop.mVelocityF > 0);
        }
    }

    /**
     * The slowly falling element shrinks: it is drawn at its scaled size, centred where the full
     * size would be.
     */
    @Test
    public void fallZSlowlyDrawsAtTheScaledSize() {
        Element element = new Element(sheet(), Movement.MOVEMENT_FALL_Z_SLOWLY);
        element.mX = 100;
        element.mY = 200;
        element.mRenderWidth = 80;
        element.mRenderHeight = 40;
        element.mAddedScaleFactor = 0.5f;

        // 80 x 40 at 0.5 is 40 x 20, centred where the full rect's centre is: (100 + 40, 200 + 20)
        // = (140, 220).
        RectF drawn = element.mMovement.getDestRectangle(element);
        assertEquals(40, drawn.width(), 0.01f);
        assertEquals(20, drawn.height(), 0.01f);
        assertEquals(140, drawn.centerX(), 0.01f);
        assertEquals(220, drawn.centerY(), 0.01f);
    }
}
