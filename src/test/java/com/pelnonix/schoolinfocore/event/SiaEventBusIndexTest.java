/*
 * Reads the generated subscriber index by reflection. It then registers and unregisters a fresh
 * instance of each indexed class on the app bus, so an index entry that no longer matches its
 * class fails the test.
 */
package com.pelnonix.schoolinfocore.event;

import static org.junit.Assert.assertEquals;

import com.pelnonix.schoolinfocore.service.Bus;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiaEventBusIndexTest {
    @Test
    public void everyIndexedSubscriberRegistersOnBus() throws Exception {
        Field field = SiaEventBusIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        field.setAccessible(true);
        Map<?, ?> index = (Map<?, ?>) field.get(null);
        // Sixty subscriber classes are expected; adding a class to the index or removing one means
        // updating this number.
        assertEquals(60, index.size());

        // Registration resolves each entry's handlers by name and event type, and throws for a mismatch.
        for (Object subscriberClass : index.keySet()) {
            // Each indexed class needs an accessible no-argument constructor, or newInstance
            // throws.
            Object subscriber = ((Class<?>) subscriberClass).getDeclaredConstructor().newInstance();
            Bus.register(subscriber);
            Bus.unregister(subscriber);
        }
    }
}
