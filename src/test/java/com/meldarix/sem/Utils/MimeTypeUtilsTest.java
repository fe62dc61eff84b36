package com.meldarix.sem.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MimeTypeUtilsTest {

    @Test
    public void theTypeComesFromTheLastExtensionInAnyCaseAndIsCatchAllOtherwise() {
        // "FJ12.tar.PDF" shows that only the part after the last dot counts and that upper case
        // matches. "FJ5" has no dot at all.
        assertEquals("application/pdf", MimeTypeUtils.getMIMEType("FJ12.tar.PDF"));
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", MimeTypeUtils.getMIMEType("FJ3.xlsx"));
        assertEquals("*/*", MimeTypeUtils.getMIMEType("FJ4.xyz"));
        assertEquals("*/*", MimeTypeUtils.getMIMEType("FJ5"));
    }
}
