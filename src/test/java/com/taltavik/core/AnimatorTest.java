/*
 * Checks Animator against an owner that records the animation ids reported through
 * onAnimationEvent, using frame sets whose frame i is 10 + i wide. The expected frames match each
 * update adding 16 to the elapsed time, so with a frame time of 48 the frame changes every third
 * update.
 */
package com.taltavik.core;

import static org.junit.Assert.assertEquals;

import com.taltavik.gamemanager.SpriteFrame;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Frames advance by the frame time; a played-once animation holds its last frame and tells its owner. */
public class AnimatorTest {
    static class Owner extends GameObject {
        final List<Integer> ended = new ArrayList<>();
        public void update() {}
        public void onAnimationEvent(int animation) { ended.add(animation); }
    }

    static SpriteFrame[] frames(int count) {
        SpriteFrame[] set = new SpriteFrame[count];
        for (int i = 0; i < count; i++) {
            set[i] = new SpriteFrame();
            set[i].frameWidth = 10 + i;
            set[i].frameHeight = 20;
        }
        return set;
    }

    @Test
    public void framesAdvanceByTimeAndTheEndReachesTheOwner() {
        Owner owner = new Owner();
        Animator animator = new Animator(owner);
        // Two sets are added, and playAnimation(1, ...) picks the second: three frames at 48.
        animator.setFrames(frames(2), 100);
        animator.setFrames(frames(3), 48);
        animator.playAnimation(1, true, 1);

        animator.update();
        animator.update();
        assertEquals(0, animator.animationSpeed);
        animator.update();
        assertEquals(1, animator.animationSpeed);
        // Frame 1 is 11 wide, so getWidth follows the current frame.
        assertEquals(11, animator.getWidth());

        // Nine updates give 144, past the third frame: the owner hears of animation 1 once, the
        // frame stays at 2 and loopMode drops to 0.
        for (int i = 0; i < 6; i++) {
            animator.update();
        }
        assertEquals(List.of(1), owner.ended);
        assertEquals(2, animator.animationSpeed);
        assertEquals(0, animator.loopMode);

        animator.update();
        assertEquals(List.of(1), owner.ended);
    }

    @Test
    public void loopingAnimationWrapsWithoutTellingTheOwner() {
        Owner owner = new Owner();
        Animator animator = new Animator(owner);
        animator.setFrames(frames(2), 16);
        animator.playAnimation(0, true, -1);

        // With a frame time of 16 and two frames, two updates step to frame 1 and wrap back to 0
        // without an event.
        animator.update();
        animator.update();
        assertEquals(0, animator.animationSpeed);
        assertEquals(0, owner.ended.size());
    }
}
