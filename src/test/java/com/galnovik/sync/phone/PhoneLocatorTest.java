/*
 * Checks that PhoneLocator maps a dialled number to a place name read from its bundled database.
 * Mobile numbers are found by range after dialling prefixes, the country code and dashes are
 * stripped, landlines by their area code, and anything else gives null. Each test shares one
 * locator built on the Robolectric application.
 */
package com.galnovik.sync.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Number to place through the asset locations.db: prefixes, mobile ranges, landline codes. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLocatorTest {

    private final PhoneLocator locator = new PhoneLocator(RuntimeEnvironment.getApplication());

    @Test
    public void mobileNumbersTakeTheRangeAtOrBelowTheirOffset() {
        // 13812345678: table mobile_13, offset 81234 falls in the range from 81000 (Shanghai)
        assertEquals("上海", locator.getLocation("13812345678"));
        // +86 and dashes are dropped; 82600 is in the Shenzhen range, shown with its province
        assertEquals("广东 深圳", locator.getLocation("+86138-2600-0000"));
        // the 17951 and 12593 dialling prefixes are dropped too
        assertEquals("北京", locator.getLocation("1795113800000000"));
        assertEquals("广东 广州", locator.getLocation("1259313820000000"));
        // below the first range of the table: no place
        assertNull(locator.getLocation("13799999999"));
    }

    @Test
    public void landlinesUseTheirAreaCodeAndShortNumbersHaveNoPlace() {
        // Both a three-digit and a four-digit area code resolve, each to a province and city.
        assertEquals("广东 广州", locator.getLocation("02088886666"));
        assertEquals("广东 深圳", locator.getLocation("075512345678"));
        // An area code the database does not hold gives null, as do a five-digit number and the
        // empty string.
        assertNull(locator.getLocation("09991234567"));
        assertNull(locator.getLocation("12345"));
        assertNull(locator.getLocation(""));
    }
}
