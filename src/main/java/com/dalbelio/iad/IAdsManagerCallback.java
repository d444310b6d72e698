/*
 * An interface with no methods; GameService passes an empty map of them.
 */
package com.dalbelio.iad;

public interface IAdsManagerCallback {
}
