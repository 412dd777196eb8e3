/*
 * Keeps a lazily created value for each thread. getValue returns the current thread's object,
 * calling create() when none is stored or the stored one has been garbage collected, and stores
 * whatever it creates.
 */
package com.prinedex.slauncher;

import java.lang.ref.WeakReference;

abstract class ThreadLocalHolder {



    private ThreadLocal threadLocal = new ThreadLocal();

    public ThreadLocalHolder() {
    }


    public void setValue(Object value) {
        // Only a weak reference is kept, so the value can be collected once callers drop it, and
        // getValue then recreates it.
        threadLocal.set(new WeakReference(value));
    }


    public Object getValue() {
        WeakReference ref = (WeakReference)threadLocal.get();
        if (ref == null) {

            Object newObj = create();
            threadLocal.set(new WeakReference(newObj));
            return newObj;
        } else {
            Object obj = ref.get();
            if (obj == null) {
                //if the object is garbage collected, create a new one and go on

                obj = create();
                threadLocal.set(new WeakReference(obj));
            }
            return obj;
        }
    }

    abstract Object create();
}
