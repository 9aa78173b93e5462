/*
 * Checks that the Factory returned by ll.a builds a new lk.b on each get. Each new instance is
 * handed to the given callback in creation order.
 */
package com.vungle.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import dagger.internal.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class llTest {

  @Test
  public void readmeExampleInjectsEachNewInstance() {
    // The README example.
    List<lk.b> injected = new ArrayList<>();
    // Every instance the factory builds is passed to injected::add, so the list records each one.
    Factory<lk.b> factory = ll.a(injected::add);
    lk.b first = factory.get();
    lk.b second = factory.get();

    assertNotSame(first, second);
    // Two gets give two distinct instances, each recorded once and in order.
    assertEquals(Arrays.asList(first, second), injected);
  }
}
