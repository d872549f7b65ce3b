/*
 * Detects four-way swipes from touch samples. Each pointer id gets one of four slots, and
 * recordTouch appends time-stamped positions to that slot. update compares the slot's first and
 * last samples against a 66-unit threshold and sends a gesture code to Screen. After a swipe, a
 * slot is locked for 500 ms and then freed, and a slot whose first sample is over 1000 ms old is
 * freed without a gesture.
 */
package com.taltavik.gamemanager;

import com.taltavik.core.Screen;

public final class TouchGestures {

    int swipeThreshold =66;
    /**
     * At one sample per millisecond, 1000 matches update's 1000 ms age limit, and the extra 100
     * entries leave room for samples added between updates.
     */
    final int maxSamples = 1000, historyLength=maxSamples+100;
    int[] pointerIds = new int[] { -1, -1, -1, -1 };

    public int[][][] samplePositions = new int[pointerIds.length][historyLength][2]; // 0th q. is x, 1st is y
    public long[][] sampleTimes=new long[pointerIds.length][historyLength]; // sample times for every touch slot

    /**
     * sampleHead stays 0, and sampleTail indexes the last sample, with -1 meaning the slot has
     * none.
     */
    int[] sampleHead = new int[pointerIds.length], sampleTail;
    long[] lastSampleTime = new long[pointerIds.length];

    boolean[] swipeActive; // set after a swipe, inputs are discarded until it expires
    long[] swipeStartTime; // time when the last swipe was detected

    {
        sampleTail = new int[pointerIds.length];
        for (int i = 0; i < sampleTail.length; i++)
            sampleTail[i] = -1;
        swipeActive = new boolean[pointerIds.length];
        swipeStartTime = new long[pointerIds.length];
    }

    public final void recordTouch(int pointer, int x, int y) {
        int ptr = findPointerSlot(pointer);

        long time = System.currentTimeMillis();
        // add sample if at least 1 ms passed since the last sample
        if (time - lastSampleTime[ptr] >= 1) {
            sampleTail[ptr]++;

            samplePositions[ptr][sampleTail[ptr]][0] = x;
            samplePositions[ptr][sampleTail[ptr]][1] = y;

            sampleTimes[ptr][sampleTail[ptr]] = lastSampleTime[ptr] = System.currentTimeMillis();
        }
    }

    /**
     * Returns this pointer's slot, or else claims the first free one. With all four taken, a fifth
     * pointer shares slot 0.
     */
    final int findPointerSlot(int pointerId) {
        for (int i = 0, len = pointerIds.length; i < len; i++) {
            if (pointerId == pointerIds[i])
                return i;
        }
        for (int i = 0, len = pointerIds.length; i < len; i++) {
            if (pointerIds[i] == -1) {
                pointerIds[i] = pointerId;
                return i;
            }
        }
        return 0;
    }

    public final void update() {
        long curTime = System.currentTimeMillis();

        for (int i = 0, len = pointerIds.length; i < len; i++) {
            // Slots with no pointer or no samples are skipped.
            if (pointerIds[i] == -1 || sampleTail[i] == -1)
                continue;

            if (swipeActive[i]) {
                // A locked slot is freed 500 ms after its swipe, so until then its new samples
                // never start another gesture.
                if (curTime - swipeStartTime[i] > 500) {// 500 for mindounce
                    sampleHead[i] = 0;
                    sampleTail[i] = -1;
                    lastSampleTime[i] = 0;
                    pointerIds[i] = -1;
                    swipeActive[i] = false;
                }
            } else {
                // remove the prev. tracked point and wait for new.
                if (sampleTimes[i][sampleHead[i]] != 0 && curTime - sampleTimes[i][sampleHead[i]] > 1000) { // 1000 is maxdounce
                    // A touch whose first sample is over 1000 ms old is dropped without a gesture,
                    // so a slow drag never counts as a swipe.
                    sampleHead[i] = 0;
                    sampleTail[i] = -1;
                    lastSampleTime[i] = 0;
                    pointerIds[i] = -1;
                    swipeActive[i] = false;
                } else {
                    // Movement is measured as first minus last sample. Positive dx means the
                    // finger moved left, and positive dy means it moved up, since touch y grows
                    // downward.
                    int dx = samplePositions[i][sampleHead[i]][0] - samplePositions[i][sampleTail[i]][0], dy = samplePositions[i][sampleHead[i]][1] - samplePositions[i][sampleTail[i]][1];

                    // Horizontal wins only when |dx| is strictly larger; a tie goes to the
                    // vertical test. Example: x from 300 to 200 gives dx 100, over 66, so code 118
                    // is sent.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (Math.abs(dx) > swipeThreshold) {
                            if (dx > 0) {
                                Screen.gesture(118);
                                swipeActive[i] = true;
                                swipeStartTime[i] = curTime;
                                sampleHead[i] = 0;
                                sampleTail[i] = -1;
                                lastSampleTime[i] = 0; // needs to be set , beacuse if this u have collected some data in time frame between 2 draws this may have some non zero value, resulting in instant reg. when u get hold
                            } else {
                                // A rightward swipe sends 119, and vertical swipes send 120 for up
                                // and 121 for down; each clears the buffer but keeps the pointer
                                // in its slot.
                                Screen.gesture(119);
                                swipeActive[i] = true;
                                swipeStartTime[i] = curTime;
                                sampleHead[i] = 0;
                                sampleTail[i] = -1;
                                lastSampleTime[i] = 0;
                            }
                        }
                    } else if (Math.abs(dy) > swipeThreshold) {
                        if (dy > 0) {
                            Screen.gesture(120);
                            swipeActive[i] = true;
                            swipeStartTime[i] = curTime;
                            sampleHead[i] = 0;
                            sampleTail[i] = -1;
                            lastSampleTime[i] = 0;
                        }
                        else {
                            Screen.gesture(121);
                            swipeActive[i] = true;
                            swipeStartTime[i] = curTime;
                            sampleHead[i] = 0;
                            sampleTail[i] = -1;
                            lastSampleTime[i] = 0;
                        }
                    }
                }
            }
        }
    }
}
