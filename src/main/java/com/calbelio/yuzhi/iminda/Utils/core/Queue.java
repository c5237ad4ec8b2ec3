/*
 * Redeclares, on top of Collection, the six methods of java.util.Queue for adding, removing and
 * inspecting the head.
 */
package com.calbelio.yuzhi.iminda.Utils.core;

import java.util.Collection;

public interface Queue<E> extends Collection<E> {

	boolean add(E object);

	boolean offer(E object);

	E remove();

	E poll();

	E element();

	E peek();
}
