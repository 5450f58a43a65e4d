package com.example.guanning.parking.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

public class UtilTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOne() {
        assertTrue(Util.isMobileNO("13800138000"));
        for (String bad : new String[]{"23800138000", "1380013800", "138001380001", "1380013800a", ""}) {
            assertFalse(bad, Util.isMobileNO(bad));
        }
    }

    @Test
    public void platesAreAProvinceALetterAndFiveOrSixLettersOrDigits() {
        assertTrue(Util.isCarNO("京A12345"));
        assertTrue(Util.isCarNO("粤B12345D"));
        for (String bad : new String[]{"A12345", "京a12345", "京A1234", "京A1234567", "X京A12345", "京A 12345"}) {
            assertFalse(bad, Util.isCarNO(bad));
        }
    }

    @Test
    public void aTimeStringBecomesEpochMilliseconds() {
        assertEquals(new GregorianCalendar(2020, 4, 1, 8, 30, 5).getTimeInMillis(),
                Util.timeTransfer("2020-05-01 08:30:05"));
    }

    @Test
    public void aLoginIsOverTimeJustPastTheValidityPeriod() {
        long login = 1_000_000L;
        assertFalse(Util.isOverTime(login, login + Util.LOGIN_VALID_TIME));
        assertTrue(Util.isOverTime(login, login + Util.LOGIN_VALID_TIME + 1));
    }
}
