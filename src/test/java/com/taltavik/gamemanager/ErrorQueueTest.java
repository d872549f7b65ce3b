/*
 * Fills PlatformService's static error queue and checks its size, showing that a report equal to a
 * queued one is dropped and that once 11 reports are held, newer ones are not queued.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The error queue keeps at most 11 reports and drops a report equal to a queued one. */
public class ErrorQueueTest {
    @Test
    public void queueIsCappedAndDropsDuplicates() {
        // The queue is static, so it is emptied here and again at the end to keep other tests from
        // seeing these reports.
        PlatformService.errorReports.items.removeAllElements();

        PlatformService.reportError("load", new Exception("missing file"));
        PlatformService.reportError("load", new Exception("missing file"));
        assertEquals(1, PlatformService.errorReports.size());

        for (int i = 0; i < 20; i++) {
            PlatformService.reportError("draw " + i, new Exception("failure"));
        }
        assertEquals(11, PlatformService.errorReports.size());
        // "load" plus "draw 0" to "draw 9" fill the 11 places, so index 10 holds "draw 9", and
        // "draw 10" onward never get in.
        assertEquals("draw 9", ((ErrorReport) PlatformService.errorReports.get(10)).title);
        PlatformService.errorReports.items.removeAllElements();
    }
}
