/*
 * Declares native methods; SlostDataProvider forwards completed purchase item ids through
 * nativePaySuccess.
 */
package com.syderio.slots;

public class Fdsafddsaf {
        static native void nativeFree(int os);
        static native void nativePaySuccess(int itemId);
}
