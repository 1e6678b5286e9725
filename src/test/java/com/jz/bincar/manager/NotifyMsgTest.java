/*
 * Round-trips a NotifyMsg through an Intent's extras Bundle written to a Parcel, and checks that
 * the set fields survive while the unset ones come back null.
 */
package com.jz.bincar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.jz.bincar.AppTestRunner;

/** The "shopMsg" notification record reaches the screen it opens whole, null fields included. */
@RunWith(AppTestRunner.class)
public class NotifyMsgTest {

    @Test
    public void travelsInAnIntentWithItsNullFields() {
        NotifyMsg msg = new NotifyMsg();
        msg.setFrom_account("shop_7");
        msg.setUser_nickname("客服");
        msg.setContent("您的订单已发货");
        msg.setMsgtime(1700000000123L);

        Intent intent = new Intent().putExtra("shopMsg", msg);
        Parcel parcel = Parcel.obtain();
        // Writing and rereading the Bundle forces real parceling; reading the extras directly
        // would return the same object and test nothing.
        intent.getExtras().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // NotifyMsg's class loader is passed so the Bundle can rebuild the custom Parcelable.
        Bundle extras = parcel.readBundle(NotifyMsg.class.getClassLoader());
        parcel.recycle();

        NotifyMsg read = extras.getParcelable("shopMsg");
        assertEquals("shop_7", read.getFrom_account());
        assertEquals("客服", read.getUser_nickname());
        assertEquals("您的订单已发货", read.getContent());
        // A 13-digit millisecond value checks that the long is written and read without
        // truncation.
        assertEquals(1700000000123L, read.getMsgtime());
        assertNull(read.getMsgkey());
        assertNull(read.getUser_headimg());
    }
}
